/*
 * Converts TableUpdateArguments to and from kotlinx.serialization formats with a three-element
 * descriptor of projectId, schema and tables, all of them required. Writing goes through
 * TableUpdateArguments.writeSelf. Reading gathers the elements into locals plus a bitmask of which
 * ones arrived, then passes both to the TableUpdateArguments constructor. Only element 2 takes its
 * serializer from lazyChildSerializers, while the two strings use the built-in String serializer.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableUpdateArguments
import kotlinx.serialization.DeserializationStrategy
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
object TableUpdateArgumentsSerializer : GeneratedSerializer<TableUpdateArguments> {
    override val descriptor: SerialDescriptor

    init {
        val generatedDescriptor = PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.domain.tool.model.edit.table.TableUpdateArguments", this, 3)
        generatedDescriptor.addElement("projectId", false)
        // an element annotation belongs to the element added just before it
        generatedDescriptor.pushAnnotation(Documentation("The project's id from project_list_open"))
        generatedDescriptor.addElement("schema", false)
        generatedDescriptor.addElement("tables", false)
        // This attaches to tables, which leaves schema with no description.
        generatedDescriptor.pushAnnotation(Documentation("One or more; at most 100"))
        // This annotation applies to the class as a whole rather than to any element.
        generatedDescriptor.pushClassAnnotation(TableUpdateArgumentsClassAnnotation())
        descriptor = generatedDescriptor
    }

    /**
     * Brackets writeSelf with beginStructure and endStructure on this descriptor, so the written
     * indexes match the ones read back.
     */
    override fun serialize(encoder: Encoder, value: TableUpdateArguments) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        TableUpdateArguments.writeSelf(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): TableUpdateArguments {
        var decoding = true
        // one bit per element that was read
        var seen = 0
        var projectId: String? = null
        var schema: String? = null
        // Each local stays null unless its element is read.
        var tables: List<*>? = null
        val compositeDecoder = decoder.beginStructure(descriptor)
        val lazySerializers = TableUpdateArguments.lazyChildSerializers()
        // Sequential formats give all three elements in order, so seen ends as 7.
        if (compositeDecoder.decodeSequentially()) {
            projectId = compositeDecoder.decodeStringElement(descriptor, 0)
            seen = seen or 1
            schema = compositeDecoder.decodeStringElement(descriptor, 1)
            seen = seen or 2
            tables = compositeDecoder.decodeSerializableElement(descriptor, 2,
                lazySerializers[2].value as DeserializationStrategy<List<*>>, tables)
            seen = seen or 4
        } else {
            // Otherwise elements come by index until -1. For example, input with only schema and
            // tables gives seen = 6 and leaves projectId null. Any other index throws
            // UnknownFieldException.
            while (decoding) {
                val index = compositeDecoder.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> decoding = false
                    0 -> {
                        projectId = compositeDecoder.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        schema = compositeDecoder.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        tables = compositeDecoder.decodeSerializableElement(descriptor, 2,
                            lazySerializers[2].value as DeserializationStrategy<List<*>>, tables)
                        seen = seen or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Passes the mask first, then the three values in element order, then a trailing null.
        return TableUpdateArguments(seen, projectId, schema, tables, null)
    }

    /**
     * The order must match the descriptor: two strings, then the list serializer for index 2.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val lazySerializers = TableUpdateArguments.lazyChildSerializers()
        return arrayOf(
            String.serializer(),
            String.serializer(),
            lazySerializers[2].value as KSerializer<*>,
        )
    }
}
