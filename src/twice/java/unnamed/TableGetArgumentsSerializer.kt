/*
 * Converts TableGetArguments to and from a four-element structure: projectId, schema, tables and
 * detail at indexes 0 to 3. init builds the descriptor once, with a tool description on each
 * element, and serialize hands writing to TableGetArguments.writeSelf. deserialize reads elements
 * either in declared order or by index from the input, sets one mask bit per element read, and
 * passes the mask with the values to the constructor. The descriptor, both decode branches and
 * childSerializers must keep the same index order.
 */
package unnamed

import com.alravia.dbschema.ai.domain.target.list.Detail
import com.alravia.dbschema.ai.domain.tool.model.read.TableGetArguments
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer of [TableGetArguments], carrying the tool descriptions of its fields.
 */
@OptIn(InternalSerializationApi::class)
object TableGetArgumentsSerializer : GeneratedSerializer<TableGetArguments> {

    override val descriptor: SerialDescriptor

    init {
        val generatedDescriptor = PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.domain.tool.model.read.TableGetArguments",
            this,
            4
        )
        // projectId, schema and tables are added as required; only detail is optional.
        generatedDescriptor.addElement("projectId", false)
        // Each pushAnnotation attaches to the element added just before it, so it must stay right
        // after that addElement call.
        generatedDescriptor.pushAnnotation(AiToolDescription("The project's id from project_list_open"))
        generatedDescriptor.addElement("schema", false)
        generatedDescriptor.pushAnnotation(AiToolDescription("Name, or catalog.name where two catalogs hold the name"))
        generatedDescriptor.addElement("tables", false)
        generatedDescriptor.pushAnnotation(AiToolDescription("Names of tables, views or materialized views; at most 100"))
        generatedDescriptor.addElement("detail", true)
        generatedDescriptor.pushAnnotation(AiToolDescription("SUMMARY keeps the columns' name, type and mandatory, the primary key, and the foreign keys' columns and target"))
        generatedDescriptor.pushClassAnnotation(ModelClassMarker())
        descriptor = generatedDescriptor
    }

    override fun serialize(encoder: Encoder, value: TableGetArguments) {
        val descriptor = this.descriptor
        val composite: CompositeEncoder = encoder.beginStructure(descriptor)
        TableGetArguments.writeSelf(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): TableGetArguments {
        val descriptor = this.descriptor
        var reading = true
        // bit n is set once element n has been read
        var seenElements = 0
        var projectId: String? = null
        var schema: String? = null
        var tables: List<String>? = null
        var detail: Detail? = null
        val composite: CompositeDecoder = decoder.beginStructure(descriptor)
        val childSerializerLazies = TableGetArguments.childSerializers()
        // Sequential decoding reads all four elements by fixed index with no index loop; it is
        // taken only when the decoder reports it supplies them in order.
        if (composite.decodeSequentially()) {
            projectId = composite.decodeStringElement(descriptor, 0)
            seenElements = seenElements or 1
            schema = composite.decodeStringElement(descriptor, 1)
            seenElements = seenElements or 2
            // tables and detail use the lazily built serializers from
            // TableGetArguments.childSerializers at indexes 2 and 3; both casts are unchecked,
            // hence the suppression.
            tables = composite.decodeSerializableElement(
                descriptor,
                2,
                childSerializerLazies[2].value as DeserializationStrategy<List<String>>,
                tables
            )
            seenElements = seenElements or 4
            detail = composite.decodeSerializableElement(
                descriptor,
                3,
                childSerializerLazies[3].value as DeserializationStrategy<Detail>,
                detail
            )
            // With all four elements read, the mask is 1+2+4+8 = 15.
            seenElements = seenElements or 8
        } else {
            while (reading) {
                val index = composite.decodeElementIndex(descriptor)
                // Indexes arrive in input order until DECODE_DONE; an index beyond 3 throws
                // UnknownFieldException.
                when (index) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        projectId = composite.decodeStringElement(descriptor, 0)
                        seenElements = seenElements or 1
                    }
                    1 -> {
                        schema = composite.decodeStringElement(descriptor, 1)
                        seenElements = seenElements or 2
                    }
                    2 -> {
                        tables = composite.decodeSerializableElement(
                            descriptor,
                            2,
                            childSerializerLazies[2].value as DeserializationStrategy<List<String>>,
                            tables
                        )
                        seenElements = seenElements or 4
                    }
                    3 -> {
                        detail = composite.decodeSerializableElement(
                            descriptor,
                            3,
                            childSerializerLazies[3].value as DeserializationStrategy<Detail>,
                            detail
                        )
                        // An input with projectId, schema and tables but no detail ends with the
                        // mask at 1+2+4 = 7 and detail still null.
                        seenElements = seenElements or 8
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // The mask comes first, then the four values in element order; any element never read is
        // passed as null.
        return TableGetArguments(seenElements, projectId, schema, tables, detail, null)
    }

    /**
     * The index order matches the descriptor: two non-null String serializers, then the lazy list
     * and Detail serializers at indexes 2 and 3.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val childSerializerLazies = TableGetArguments.childSerializers()
        return arrayOf<KSerializer<*>>(
            String.serializer(),
            String.serializer(),
            childSerializerLazies[2].value,
            childSerializerLazies[3].value
        )
    }
}
