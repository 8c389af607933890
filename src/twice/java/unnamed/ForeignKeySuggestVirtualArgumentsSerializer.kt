/*
 * Serializes and deserializes ForeignKeySuggestVirtualArguments with kotlinx.serialization, in the
 * form its plugin generates. The descriptor lists four elements in index order: projectId, schema,
 * fkPattern and limit. Description annotations are attached to three of them, plus one class
 * annotation. serialize hands the writing to the class's writeSelf. deserialize reads the
 * elements, records each one read in a bitmask, and passes the mask and values to the class
 * constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeySuggestVirtualArguments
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

@OptIn(InternalSerializationApi::class)
object ForeignKeySuggestVirtualArgumentsSerializer : GeneratedSerializer<ForeignKeySuggestVirtualArguments> {
    /**
     * 4 is the element count; the indexes 0 to 3 used below must follow this order.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeySuggestVirtualArguments", this, 4).apply {
        addElement("projectId", isOptional = false)
        // pushAnnotation attaches to the element added just before it, so this describes
        // projectId; schema gets no description.
        pushAnnotation(AiToolDescriptionAnnotation8(value = "The project's id from project_list_open"))
        addElement("schema", isOptional = false)
        // Optional elements may be missing from input; only projectId and schema are declared
        // required.
        addElement("fkPattern", isOptional = true)
        pushAnnotation(AiToolDescriptionAnnotation8(value = "Regular expression for the referring column; ~pkTable~ and ~pkColumn~ stand for the referred table and column; without it, columns match by equal names"))
        addElement("limit", isOptional = true)
        pushAnnotation(AiToolDescriptionAnnotation8(value = "Max suggestions; capped at 500"))
        // Annotates the class as a whole, not an element.
        pushClassAnnotation(AiToolModelImpl13())
    }

    override fun serialize(encoder: Encoder, value: ForeignKeySuggestVirtualArguments) {
        val composite = encoder.beginStructure(descriptor)
        // writeSelf decides which elements are written, between beginStructure and endStructure.
        ForeignKeySuggestVirtualArguments.writeSelf(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ForeignKeySuggestVirtualArguments {
        var reading = true
        // One bit per element that was read
        var seen = 0
        var projectId: String? = null
        var schema: String? = null
        var fkPattern: String? = null
        // limit stays 0 when it is not in the input; bit 8 of seen then stays clear.
        var limit = 0
        val composite = decoder.beginStructure(descriptor)
        // In sequential mode the format supplies every element in index order, so all four bits
        // get set and seen ends as 15.
        if (composite.decodeSequentially()) {
            projectId = composite.decodeStringElement(descriptor, 0)
            seen = seen or 1
            schema = composite.decodeStringElement(descriptor, 1)
            seen = seen or 2
            // fkPattern goes through the nullable serializer, so an explicit null is accepted; the
            // current value is passed as the previous one.
            fkPattern = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), fkPattern)
            seen = seen or 4
            limit = composite.decodeIntElement(descriptor, 3)
            seen = seen or 8
        } else {
            // Otherwise elements arrive in any order until DECODE_DONE. An index outside 0 to 3
            // throws UnknownFieldException. For example, input holding only projectId and schema
            // leaves seen = 1 or 2 = 3.
            while (reading) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        projectId = composite.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        schema = composite.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        fkPattern = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), fkPattern)
                        seen = seen or 4
                    }
                    3 -> {
                        limit = composite.decodeIntElement(descriptor, 3)
                        seen = seen or 8
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Must be called on the same descriptor after every element is read, in both modes.
        composite.endStructure(descriptor)
        // seen tells the constructor which of the four values were actually read.
        return ForeignKeySuggestVirtualArguments(seen, projectId, schema, fkPattern, limit, null)
    }

    /**
     * Same order as the descriptor. Only fkPattern's serializer accepts null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), String.serializer().nullable, Int.serializer())
}
