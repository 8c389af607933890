/*
 * Converts AnthropicThinking to and from kotlinx.serialization formats as a structure with a
 * required string type and optional nullable budget_tokens (Int) and display (String). Writing
 * hands the element output to the class's writeSelf between beginStructure and endStructure.
 * Reading fills three locals and a presence bitmask, either in declared order or by asking the
 * decoder for each next index, and passes both to the constructor.
 */
package unnamed

import com.alravia.common_ai.provider.impl.anthropic.http.AnthropicRequest.AnthropicThinking
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

internal object AnthropicThinkingSerializer : GeneratedSerializer<AnthropicThinking> {
    /**
     * type is required, while budget_tokens and display are marked optional, so input may leave
     * them out.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.anthropic.http.AnthropicRequest.AnthropicThinking", this@AnthropicThinkingSerializer, 3).apply {
        addElement("type", isOptional = false)
        addElement("budget_tokens", isOptional = true)
        addElement("display", isOptional = true)
    }

    fun write(encoder: Encoder, self: AnthropicThinking) {
        val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
        AnthropicThinking.writeSelf(self, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    fun read(decoder: Decoder): AnthropicThinking {
        // Each element has one bit: 0b1 for type, 0b10 for budget_tokens and 0b100 for display.
        // For example, input with only type and budget_tokens yields 0b011, and display stays
        // null.
        var seen1 = 0
        var field1: String? = null
        var field2: Int? = null
        var field3: String? = null
        var shouldContinue = true

        val destructuredDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        if (destructuredDecoder.decodeSequentially()) {
            field1 = destructuredDecoder.decodeStringElement(descriptor, 0)
            seen1 = seen1 or 0b1
            field2 = destructuredDecoder.decodeNullableSerializableElement(descriptor, 1, IntSerializer.nullable, field2)
            seen1 = seen1 or 0b10
            field3 = destructuredDecoder.decodeNullableSerializableElement(descriptor, 2, StringSerializer.nullable, field3)
            seen1 = seen1 or 0b100
        } else {
            while (shouldContinue) {
                // -1 marks the end of the structure. A key that appears twice overwrites the
                // earlier value, and an index with no declared element throws
                // UnknownFieldException.
                when (val index = destructuredDecoder.decodeElementIndex(descriptor)) {
                    -1 -> {
                        shouldContinue = false
                    }

                    0 -> {
                        field1 = destructuredDecoder.decodeStringElement(descriptor, 0)
                        seen1 = seen1 or 0b1
                    }

                    1 -> {
                        // The current value is passed in as the previous value. An explicit null
                        // is accepted and still sets the bit, so present-but-null differs from
                        // absent only in the mask.
                        field2 = destructuredDecoder.decodeNullableSerializableElement(descriptor, 1, IntSerializer.nullable, field2)
                        seen1 = seen1 or 0b10
                    }

                    2 -> {
                        field3 = destructuredDecoder.decodeNullableSerializableElement(descriptor, 2, StringSerializer.nullable, field3)
                        seen1 = seen1 or 0b100
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }

        destructuredDecoder.endStructure(descriptor)
        return AnthropicThinking(seen1, field1, field2, field3, null)
    }

    /**
     * The order matches element indices 0 to 2, with nullable wrappers on the two optional
     * elements.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        IntSerializer.nullable,
        StringSerializer.nullable
    )

    override fun serialize(encoder: Encoder, value: AnthropicThinking) = write(encoder, value)

    override fun deserialize(decoder: Decoder): AnthropicThinking = read(decoder)
}
