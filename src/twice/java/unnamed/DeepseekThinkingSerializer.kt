/*
 * Encodes and decodes DeepseekRequest.DeepseekThinking as a structure with one required string
 * element, type. Writing delegates to the class's writeSelf between beginStructure and
 * endStructure. Reading collects the one string plus a one-bit mask for the mask-taking
 * constructor. DeepseekRequestSerializer uses this object for its thinking element.
 */
package unnamed

import com.alravia.common_ai.provider.impl.deepseek.http.DeepseekRequest
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object DeepseekThinkingSerializer: GeneratedSerializer<DeepseekRequest.DeepseekThinking> {
    /**
     * The element count 1 must match the single addElement call, and type is marked as not
     * optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.deepseek.http.DeepseekRequest.DeepseekThinking", this, 1).apply {
        addElement("type", false)
    }

    fun write(encoder: Encoder, value: DeepseekRequest.DeepseekThinking) {
        val output = encoder.beginStructure(descriptor)
        DeepseekRequest.DeepseekThinking.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    /** Decodes a instance of [DeepseekRequest.DeepseekThinking] from the [decoder]. */
    fun read(decoder: Decoder): DeepseekRequest.DeepseekThinking {
        // bitMask0 ends as 0x1 if type was read. It ends as 0 if the structure was empty, in which
        // case local0 stays null.
        var bitMask0 = 0
        var local0: String? = null
        val input = decoder.beginStructure(descriptor)
        if (input.decodeSequentially()) {
            local0 = input.decodeStringElement(descriptor, 0)
            bitMask0 = bitMask0 or 0x00000001
        } else {
            var inputLoop = true
            while (inputLoop) {
                // Any index other than 0 or DECODE_DONE throws UnknownFieldException; a repeated
                // type simply overwrites local0.
                when(val inputElementIndex = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> inputLoop = false
                    0 -> {
                        local0 = input.decodeStringElement(descriptor, 0)
                        bitMask0 = bitMask0 or 0x00000001
                    }
                    else -> throw UnknownFieldException(inputElementIndex)
                }
            }
        }
        input.endStructure(descriptor)
        // No presence check happens here; the mask goes to the constructor together with the
        // value.
        return DeepseekRequest.DeepseekThinking(bitMask0, local0, null)
    }
    /** Returns child serializers. */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
        String.serializer()
    )

    override fun serialize(encoder: Encoder, value: DeepseekRequest.DeepseekThinking) {
        write(encoder, value)
    }

    override fun deserialize(decoder: Decoder): DeepseekRequest.DeepseekThinking = read(decoder)
}
