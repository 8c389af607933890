/*
 * Encodes and decodes DeepseekRequest as a six-element structure. Its model, stream and messages
 * elements are required, while thinking, reasoning_effort and tools are optional. Nested thinking
 * values go through DeepseekThinkingSerializer, while messages and tools use entries 2 and 5 of
 * DeepseekRequest.getChildSerializers(). Writing brackets the class's writeSelf between
 * beginStructure and endStructure. Reading fills six locals and a bit mask, then passes them to
 * the mask-taking constructor.
 */
package unnamed

import com.alravia.common_ai.provider.impl.deepseek.http.DeepseekRequest
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object DeepseekRequestSerializer: GeneratedSerializer<DeepseekRequest> {
    /**
     * The count 6 must match the six addElement calls; indices 0 to 5 here are the same indices
     * used by read and by childSerializers().
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.deepseek.http.DeepseekRequest", this, 6).apply {
        addElement("model", false)
        addElement("stream", false)
        addElement("messages", false)
        addElement("thinking", true)
        addElement("reasoning_effort", true)
        addElement("tools", true)
    }

    fun write(encoder: Encoder, value: DeepseekRequest) {
        val output = encoder.beginStructure(descriptor)
        DeepseekRequest.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    /** Decodes a instance of [DeepseekRequest] from the [decoder]. */
    fun read(decoder: Decoder): DeepseekRequest {
        // Each decoded element sets its bit: model 0x1, stream 0x2, messages 0x4, thinking 0x8,
        // reasoning_effort 0x10, tools 0x20. A request with only the three required elements
        // therefore yields 0x7.
        var bitMask0 = 0
        var local0: String? = null
        // stream starts as false rather than null because it is a primitive Boolean; only bit 0x2
        // shows whether it was actually read.
        var local1: Boolean = false
        var local2: List<DeepseekRequest.DeepseekMessage>? = null
        var local3: DeepseekRequest.DeepseekThinking? = null
        var local4: String? = null
        var local5: List<*>? = null
        val input = decoder.beginStructure(descriptor)
        val childSerializers = DeepseekRequest.getChildSerializers()
        // In sequential mode all six elements are read in index order with no index lookup.
        if (input.decodeSequentially()) {
            local0 = input.decodeStringElement(descriptor, 0)
            bitMask0 = bitMask0 or 0x00000001
            local1 = input.decodeBooleanElement(descriptor, 1)
            bitMask0 = bitMask0 or 0x00000002
            // messages is decoded with the non-null decode call and has no nullable wrapper,
            // unlike elements 3 to 5.
            local2 = input.decodeSerializableElement(descriptor, 2, childSerializers[2].value as DeserializationStrategy<List<DeepseekRequest.DeepseekMessage>>, local2)
            bitMask0 = bitMask0 or 0x00000004
            local3 = input.decodeNullableSerializableElement(descriptor, 3, DeepseekThinkingSerializer, local3)
            bitMask0 = bitMask0 or 0x00000008
            local4 = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), local4)
            bitMask0 = bitMask0 or 0x00000010
            local5 = input.decodeNullableSerializableElement(descriptor, 5, childSerializers[5].value as DeserializationStrategy<List<*>?>, local5)
            bitMask0 = bitMask0 or 0x00000020
        } else {
            var inputLoop = true
            while (inputLoop) {
                // Elements may come in any order or not at all. A repeated element is decoded
                // again with its earlier value passed as the old value. Any other index throws
                // UnknownFieldException.
                when(val inputElementIndex = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> inputLoop = false
                    0 -> {
                        local0 = input.decodeStringElement(descriptor, 0)
                        bitMask0 = bitMask0 or 0x00000001
                    }
                    1 -> {
                        local1 = input.decodeBooleanElement(descriptor, 1)
                        bitMask0 = bitMask0 or 0x00000002
                    }
                    2 -> {
                        local2 = input.decodeSerializableElement(descriptor, 2, childSerializers[2].value as DeserializationStrategy<List<DeepseekRequest.DeepseekMessage>>, local2)
                        bitMask0 = bitMask0 or 0x00000004
                    }
                    3 -> {
                        local3 = input.decodeNullableSerializableElement(descriptor, 3, DeepseekThinkingSerializer, local3)
                        bitMask0 = bitMask0 or 0x00000008
                    }
                    4 -> {
                        local4 = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), local4)
                        bitMask0 = bitMask0 or 0x00000010
                    }
                    5 -> {
                        local5 = input.decodeNullableSerializableElement(descriptor, 5, childSerializers[5].value as DeserializationStrategy<List<*>?>, local5)
                        bitMask0 = bitMask0 or 0x00000020
                    }
                    else -> throw UnknownFieldException(inputElementIndex)
                }
            }
        }
        input.endStructure(descriptor)
        // Required elements missing from the input reach the constructor as null or false with
        // their bits clear; this method does no check of the mask.
        return DeepseekRequest(bitMask0, local0, local1, local2, local3, local4, local5, null)
    }
    /** Returns child serializers. */
    override fun childSerializers(): Array<KSerializer<*>> {
        val childSerializers = DeepseekRequest.getChildSerializers()
        // Entries must line up with descriptor indices; thinking, reasoning_effort and tools are
        // nullable, while model, stream and messages are not.
        return arrayOf<KSerializer<*>>(
            String.serializer(),
            Boolean.serializer(),
            childSerializers[2].value,
            DeepseekThinkingSerializer.nullable,
            String.serializer().nullable,
            childSerializers[5].value.nullable,
        )
    }

    override fun serialize(encoder: Encoder, value: DeepseekRequest) {
        write(encoder, value)
    }

    override fun deserialize(decoder: Decoder): DeepseekRequest = read(decoder)
}
