/*
 * Encodes and decodes DeepseekRequest.DeepseekMessage as a five-element structure: a required role
 * string, then optional content, reasoning_content, tool_calls and tool_call_id. The descriptor
 * fixes the element names and indices, and childSerializers() supplies matching serializers in the
 * same index order. Writing opens a structure, hands it to the class's writeSelf and then closes
 * it. Reading either takes the elements in order or loops over their indices, setting one bit per
 * element it sees. That mask then goes to the constructor together with the values.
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
import kotlinx.serialization.json.JsonElement

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object DeepseekMessageSerializer: GeneratedSerializer<DeepseekRequest.DeepseekMessage> {
    /**
     * The count 5 must equal the number of addElement calls. Passing this lets the descriptor take
     * element descriptors from childSerializers(). The boolean marks an element as optional, so
     * only role is required.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.deepseek.http.DeepseekRequest.DeepseekMessage", this, 5).apply {
        addElement("role", false)
        addElement("content", true)
        addElement("reasoning_content", true)
        addElement("tool_calls", true)
        addElement("tool_call_id", true)
    }

    fun write(encoder: Encoder, value: DeepseekRequest.DeepseekMessage) {
        // beginStructure and endStructure bracket writeSelf so that all element writes land inside
        // one structure.
        val output = encoder.beginStructure(descriptor)
        DeepseekRequest.DeepseekMessage.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    /** Decodes a instance of [DeepseekRequest.DeepseekMessage] from the [decoder]. */
    fun read(decoder: Decoder): DeepseekRequest.DeepseekMessage {
        // Bit n of bitMask0 is set once element n is decoded; for input holding only role and
        // content, the mask ends as 0x1 or 0x2, that is 0x3.
        var bitMask0 = 0
        var local0: String? = null
        var local1: JsonElement? = null
        var local2: String? = null
        var local3: List<*>? = null
        var local4: String? = null
        val input = decoder.beginStructure(descriptor)
        // Only entry 3, the tool_calls serializer, is taken from this array; the other elements
        // use built-in serializers.
        val childSerializers = DeepseekRequest.DeepseekMessage.getChildSerializers()
        // When the decoder reports sequential mode, all five elements are read once in descriptor
        // order without asking for indices.
        if (input.decodeSequentially()) {
            local0 = input.decodeStringElement(descriptor, 0)
            bitMask0 = bitMask0 or 0x00000001
            local1 = input.decodeNullableSerializableElement(descriptor, 1, JsonElement.serializer(), local1)
            bitMask0 = bitMask0 or 0x00000002
            local2 = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), local2)
            bitMask0 = bitMask0 or 0x00000004
            local3 = input.decodeNullableSerializableElement(descriptor, 3, childSerializers[3].value as DeserializationStrategy<List<*>?>, local3)
            bitMask0 = bitMask0 or 0x00000008
            local4 = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), local4)
            bitMask0 = bitMask0 or 0x00000010
        } else {
            var inputLoop = true
            while (inputLoop) {
                // Fields may arrive in any order, and absent ones keep their null start value. A
                // repeated field is decoded again with its earlier value passed in. An index
                // outside 0..4 throws UnknownFieldException.
                when(val inputElementIndex = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> inputLoop = false
                    0 -> {
                        local0 = input.decodeStringElement(descriptor, 0)
                        bitMask0 = bitMask0 or 0x00000001
                    }
                    1 -> {
                        local1 = input.decodeNullableSerializableElement(descriptor, 1, JsonElement.serializer(), local1)
                        bitMask0 = bitMask0 or 0x00000002
                    }
                    2 -> {
                        local2 = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), local2)
                        bitMask0 = bitMask0 or 0x00000004
                    }
                    3 -> {
                        local3 = input.decodeNullableSerializableElement(descriptor, 3, childSerializers[3].value as DeserializationStrategy<List<*>?>, local3)
                        bitMask0 = bitMask0 or 0x00000008
                    }
                    4 -> {
                        local4 = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), local4)
                        bitMask0 = bitMask0 or 0x00000010
                    }
                    else -> throw UnknownFieldException(inputElementIndex)
                }
            }
        }
        input.endStructure(descriptor)
        // The mask is not checked here, so a missing role reaches the constructor as null with bit
        // 0 clear; the trailing null fills the constructor's last parameter.
        return DeepseekRequest.DeepseekMessage(bitMask0, local0, local1, local2, local3, local4, null)
    }
    /** Returns child serializers. */
    override fun childSerializers(): Array<KSerializer<*>> {
        val childSerializers = DeepseekRequest.DeepseekMessage.getChildSerializers()
        // Array order must match the descriptor's indices. Every element but role is wrapped in
        // nullable, matching the nullable decode calls in read.
        return arrayOf<KSerializer<*>>(
            String.serializer(),
            JsonElement.serializer().nullable,
            String.serializer().nullable,
            childSerializers[3].value.nullable,
            String.serializer().nullable,
        )
    }

    override fun serialize(encoder: Encoder, value: DeepseekRequest.DeepseekMessage) {
        write(encoder, value)
    }

    override fun deserialize(decoder: Decoder): DeepseekRequest.DeepseekMessage = read(decoder)
}
