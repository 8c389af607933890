/*
 * Converts IndexDeleteArguments to and from kotlinx.serialization formats as a structure of three
 * required elements: projectId, schema and a list of IndexDeleteItem. The descriptor fixes element
 * names, order and description annotations. Writing hands the elements to
 * IndexDeleteArguments.writeSelf. Reading gathers each field plus a bit mask of the elements seen,
 * and passes both to an IndexDeleteArguments constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexDeleteArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexDeleteItem
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object IndexDeleteArgumentsSerializer : GeneratedSerializer<IndexDeleteArguments> {

    /**
     * Indexes follow addElement order (0 projectId, 1 schema, 2 indexes); read, childSerializers
     * and the mask bits rely on that order.
     */
    @OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexDeleteArguments", this, 3).apply {
            addElement("projectId", isOptional = false)
            // pushAnnotation attaches to the element added just before it, here projectId; the
            // later one attaches to indexes.
            pushAnnotation(AiToolDescriptionImpl22("The project's id from project_list_open"))
            addElement("schema", isOptional = false)
            addElement("indexes", isOptional = false)
            pushAnnotation(AiToolDescriptionImpl22("One or more; at most 100"))
            pushClassAnnotation(AiToolModelImpl17())
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The list serializer at index 2 comes from IndexDeleteArguments' own table, taken through
        // value.
        val serializers = IndexDeleteArguments.getChildSerializers()
        return arrayOf(
            String.serializer(), String.serializer(), serializers[2].value
        )
    }

    override fun serialize(encoder: Encoder, value: IndexDeleteArguments) = write(encoder, value)
    override fun deserialize(decoder: Decoder) = read(decoder)

    /**
     * Only opens and closes the structure; writeSelf writes the elements against the same
     * descriptor.
     */
    fun write(encoder: Encoder, value: IndexDeleteArguments) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        IndexDeleteArguments.writeSelf(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    fun read(decoder: Decoder): IndexDeleteArguments {
        val compositeDecoder = decoder.beginStructure(descriptor)
        val serializers = IndexDeleteArguments.getChildSerializers()
        // bit i of mask marks element i as read
        var mask = 0
        var projectId: String? = null
        var schema: String? = null
        var indexes: List<IndexDeleteItem>? = null
        var complete = true
        // A sequential decoder yields all three elements in descriptor order, so each is read by
        // fixed index.
        if (compositeDecoder.decodeSequentially()) {
            projectId = compositeDecoder.decodeStringElement(descriptor, 0); mask = mask or (1 shl 0)
            schema = compositeDecoder.decodeStringElement(descriptor, 1); mask = mask or (1 shl 1)
            indexes = compositeDecoder.decodeSerializableElement(descriptor, 2, serializers[2].value as DeserializationStrategy<List<IndexDeleteItem>>, indexes); mask = mask or (1 shl 2)
        } else {
            while (complete) {
                // Otherwise elements arrive in input order until -1; an index above 2 raises
                // UnknownFieldException.
                when (val i = compositeDecoder.decodeElementIndex(descriptor)) {
                    -1 -> complete = false
                    0 -> { projectId = compositeDecoder.decodeStringElement(descriptor, 0); mask = mask or (1 shl 0) }
                    1 -> { schema = compositeDecoder.decodeStringElement(descriptor, 1); mask = mask or (1 shl 1) }
                    2 -> { indexes = compositeDecoder.decodeSerializableElement(descriptor, 2, serializers[2].value as DeserializationStrategy<List<IndexDeleteItem>>, indexes); mask = mask or (1 shl 2) }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Absent fields stay null with their bit clear; for example, input holding only projectId
        // and indexes gives mask 0b101 = 5.
        return IndexDeleteArguments(mask, projectId, schema, indexes, null)
    }
}
