/*
 * Converts AnthropicOutputConfig to and from kotlinx.serialization formats as a structure with the
 * single string element effort. Encoding opens a structure, lets the class write its own elements
 * and then closes it. Decoding reads the element into a local, records in a bitmask whether it
 * arrived, and hands both to the class's constructor. serialize and deserialize only forward to
 * write and read.
 */
package unnamed

import com.alravia.common_ai.provider.impl.anthropic.http.AnthropicRequest.AnthropicOutputConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

internal object AnthropicOutputConfigSerializer : GeneratedSerializer<AnthropicOutputConfig> {
    /**
     * Element 0 is effort, and the index used in read and the order in childSerializers must stay
     * in step with this.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.anthropic.http.AnthropicRequest.AnthropicOutputConfig", this@AnthropicOutputConfigSerializer, 1).apply {
        addElement("effort", isOptional = false)
    }

    fun write(encoder: Encoder, self: AnthropicOutputConfig) {
        val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
        AnthropicOutputConfig.writeSelf(self, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    fun read(decoder: Decoder): AnthropicOutputConfig {
        // Bit 0 is set once effort has been read, so input without it leaves seen1 at 0 when it
        // reaches the constructor.
        var seen1 = 0
        var field1: String? = null
        var shouldContinue = true

        val destructuredDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        // Formats that promise every element in declared order skip the index loop. The JSON
        // decoder reports false and takes the loop instead.
        if (destructuredDecoder.decodeSequentially()) {
            field1 = destructuredDecoder.decodeStringElement(descriptor, 0)
            seen1 = seen1 or 0b1
        } else {
            while (shouldContinue) {
                when (val index = destructuredDecoder.decodeElementIndex(descriptor)) {
                    -1 -> {
                        shouldContinue = false
                    }

                    0 -> {
                        field1 = destructuredDecoder.decodeStringElement(descriptor, 0)
                        seen1 = seen1 or 0b1
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }

        destructuredDecoder.endStructure(descriptor)
        return AnthropicOutputConfig(seen1, field1, null)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer
    )

    override fun serialize(encoder: Encoder, value: AnthropicOutputConfig) = write(encoder, value)

    override fun deserialize(decoder: Decoder): AnthropicOutputConfig = read(decoder)
}
