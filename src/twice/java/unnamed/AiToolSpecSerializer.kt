/*
 * Encodes and decodes AiToolSpec as a structure of three elements: name, description and
 * inputSchema, each marked non-optional. serialize and deserialize forward to encodeSpec and
 * decodeSpec, which open a composite with the descriptor, handle the elements, then close it with
 * the same descriptor. Decoding records which elements arrived in a bit mask that goes to the
 * AiToolSpec constructor.
 */
package unnamed

import com.alravia.common_ai.tool.AiToolSpec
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
import kotlinx.serialization.json.JsonObject

@OptIn(InternalSerializationApi::class)
object AiToolSpecSerializer : GeneratedSerializer<AiToolSpec> {
    /**
     * Indices 0, 1 and 2 here must match the indices used in decodeSpec and the order in
     * childSerializers.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.common_ai.tool.AiToolSpec", AiToolSpecSerializer, 3).apply {
            addElement("name", false)
            addElement("description", false)
            addElement("inputSchema", false)
        }

    /**
     * Writing the elements is delegated to AiToolSpec.writeSelf, between beginStructure and
     * endStructure.
     */
    fun encodeSpec(encoder: Encoder, spec: AiToolSpec) {
        val composite = encoder.beginStructure(descriptor)
        AiToolSpec.writeSelf(spec, composite, descriptor)
        composite.endStructure(descriptor)
    }

    fun decodeSpec(decoder: Decoder): AiToolSpec {
        // bit mask of the elements read: 1 = name, 2 = description, 4 = inputSchema
        var seen = 0
        var name: String? = null
        var description: String? = null
        var inputSchema: JsonObject? = null
        val composite = decoder.beginStructure(descriptor)
        // In sequential mode the decoder supplies all three elements in descriptor order, so they
        // are read without asking for indices.
        if (composite.decodeSequentially()) {
            name = composite.decodeStringElement(descriptor, 0)
            seen = seen or 1
            description = composite.decodeStringElement(descriptor, 1)
            seen = seen or 2
            inputSchema = composite.decodeSerializableElement(descriptor, 2, JsonObject.serializer(), inputSchema)
            seen = seen or 4
        } else {
            // Otherwise elements may arrive in any order or be absent; for example, input holding
            // only description and name ends with seen = 3 and inputSchema null.
            var loop = true
            while (loop) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> loop = false
                    0 -> {
                        name = composite.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        description = composite.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        inputSchema = composite.decodeSerializableElement(descriptor, 2, JsonObject.serializer(), inputSchema)
                        seen = seen or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // A missing element keeps its null value and leaves its bit clear in seen.
        return AiToolSpec(seen, name, description, inputSchema, null)
    }

    /**
     * Serializers for name, description and inputSchema, in descriptor order.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), String.serializer(), JsonObject.serializer())

    override fun serialize(encoder: Encoder, value: AiToolSpec) = encodeSpec(encoder, value)

    override fun deserialize(decoder: Decoder): AiToolSpec = decodeSpec(decoder)
}
