/*
 * Converts AnthropicTool to and from kotlinx.serialization formats as a structure of three
 * required elements: the strings name and description and the JSON object input_schema. Writing
 * hands the element output to the class's writeSelf inside one structure. Reading collects the
 * three values and a presence bitmask and passes them to the constructor. Unlike the other
 * serializers here, its schema element ties it to the Json format.
 */
package unnamed

import com.alravia.common_ai.provider.impl.anthropic.http.AnthropicRequest.AnthropicTool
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
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectSerializer

internal object AnthropicToolSerializer : GeneratedSerializer<AnthropicTool> {
    /**
     * The index order here (name 0, description 1, input_schema 2) is what read's when branches
     * and childSerializers rely on.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.anthropic.http.AnthropicRequest.AnthropicTool", this@AnthropicToolSerializer, 3).apply {
        addElement("name", isOptional = false)
        addElement("description", isOptional = false)
        addElement("input_schema", isOptional = false)
    }

    fun write(encoder: Encoder, self: AnthropicTool) {
        val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
        AnthropicTool.writeSelf(self, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    fun read(decoder: Decoder): AnthropicTool {
        // Bits 0b1, 0b10 and 0b100 record name, description and input_schema. A complete tool sets
        // seen1 to 0b111, which is 7.
        var seen1 = 0
        var field1: String? = null
        var field2: String? = null
        var field3: JsonObject? = null
        var shouldContinue = true

        val destructuredDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        if (destructuredDecoder.decodeSequentially()) {
            field1 = destructuredDecoder.decodeStringElement(descriptor, 0)
            seen1 = seen1 or 0b1
            field2 = destructuredDecoder.decodeStringElement(descriptor, 1)
            seen1 = seen1 or 0b10
            // JsonObjectSerializer works only with a Json decoder, and it needs an object at
            // input_schema, not an array or a primitive.
            field3 = destructuredDecoder.decodeSerializableElement(descriptor, 2, JsonObjectSerializer, field3)
            seen1 = seen1 or 0b100
        } else {
            while (shouldContinue) {
                // The loop ends on -1. A repeated key overwrites the earlier value, and an index
                // beyond 2 throws UnknownFieldException.
                when (val index = destructuredDecoder.decodeElementIndex(descriptor)) {
                    -1 -> {
                        shouldContinue = false
                    }

                    0 -> {
                        field1 = destructuredDecoder.decodeStringElement(descriptor, 0)
                        seen1 = seen1 or 0b1
                    }

                    1 -> {
                        field2 = destructuredDecoder.decodeStringElement(descriptor, 1)
                        seen1 = seen1 or 0b10
                    }

                    2 -> {
                        field3 = destructuredDecoder.decodeSerializableElement(descriptor, 2, JsonObjectSerializer, field3)
                        seen1 = seen1 or 0b100
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }

        destructuredDecoder.endStructure(descriptor)
        return AnthropicTool(seen1, field1, field2, field3, null)
    }

    /**
     * The entries follow element order. None is nullable, since every element is a non-null string
     * or object.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        StringSerializer,
        JsonObjectSerializer
    )

    override fun serialize(encoder: Encoder, value: AnthropicTool) = write(encoder, value)

    override fun deserialize(decoder: Decoder): AnthropicTool = read(decoder)
}
