/*
 * Converts TableCreateArguments to and from kotlinx.serialization structures with three required
 * elements: a project id string, a schema string and a list of table specs. The descriptor built
 * in init also carries description texts for two elements and a class annotation. serialize passes
 * the field writing to TableCreateArguments.write$Self. deserialize reads the elements in fixed
 * order or by index, collecting a bit mask of arrived elements that goes to the constructor with
 * the values.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableCreateArguments
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object TableCreateArgumentsSerializer : GeneratedSerializer<TableCreateArguments> {
    override val descriptor: SerialDescriptor

    init {
        val serialDescriptor = PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.domain.tool.model.edit.table.TableCreateArguments",
            this as GeneratedSerializer<*>,
            3,
        )
        serialDescriptor.addElement("projectId", false)
        // pushAnnotation attaches to the element added just before it, so this text belongs to
        // projectId and schema gets no description.
        serialDescriptor.pushAnnotation(
            AiToolDescriptionImpl2("The project's id from project_list_open"),
        )
        serialDescriptor.addElement("schema", false)
        serialDescriptor.addElement("tables", false)
        // This text is attached to tables. It is descriptor metadata only, and this serializer
        // does not count the list.
        serialDescriptor.pushAnnotation(
            AiToolDescriptionImpl2("One or more; at most 100"),
        )
        serialDescriptor.pushClassAnnotation(
            AiToolModelImpl2(),
        )
        descriptor = serialDescriptor
    }

    /**
     * Only entry 2 of the array from TableCreateArguments.$cachedSerializer$2() is read, through
     * .value. Both string elements use StringSerializer, which keeps indices 0 to 2 aligned with
     * the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val childSerializers = TableCreateArguments.`$cachedSerializer$2`()
        return arrayOf<KSerializer<*>>(
            StringSerializer,
            StringSerializer,
            childSerializers[2].value as KSerializer<*>,
        )
    }

    override fun serialize(
        encoder: Encoder,
        value: TableCreateArguments,
    ) {
        val serialDesc = descriptor
        val output = encoder.beginStructure(serialDesc)
        TableCreateArguments.`write$Self`(value, output, serialDesc)
        output.endStructure(serialDesc)
    }

    override fun deserialize(decoder: Decoder): TableCreateArguments {
        var projectId: String
        // tables is declared nullable so the indexed branch can start with null, although every
        // read casts it to a non-null list.
        var tables: List<TableSpec>?
        var schema: String
        val serialDesc = descriptor
        val input = decoder.beginStructure(serialDesc)
        val childSerializers = TableCreateArguments.`$cachedSerializer$2`()
        val decodeSequentially = input.decodeSequentially()
        // bit i is set once element i has been decoded
        var seenMask = 0
        // Sequential mode reads projectId, schema and tables in index order, so the mask ends at
        // 7.
        if (decodeSequentially) {
            projectId = input.decodeStringElement(serialDesc, 0)
            seenMask = 1
            schema = input.decodeStringElement(serialDesc, 1)
            seenMask = 3
            val decodedTables =
                input.decodeSerializableElement(
                    serialDesc,
                    2,
                    childSerializers[2].value as DeserializationStrategy<Any?>,
                    null,
                )
            seenMask = 7
            tables = decodedTables as List<TableSpec>
        } else {
            // Defaults for the indexed loop: missing strings stay empty and a missing tables stays
            // null, with the mask bit for each absent element left clear.
            projectId = ""
            var loop = true
            tables = null
            schema = ""
            while (loop) {
                // -1 ends the loop, and any index outside 0..2 raises UnknownFieldException.
                val decodeElementIndex = input.decodeElementIndex(serialDesc)
                when (decodeElementIndex) {
                    -1 -> {
                        loop = false
                    }

                    0 -> {
                        projectId = input.decodeStringElement(serialDesc, 0)
                        seenMask = seenMask or 1
                    }

                    1 -> {
                        schema = input.decodeStringElement(serialDesc, 1)
                        seenMask = seenMask or 2
                    }

                    2 -> {
                        // The tables read so far is given as the previous value; it is null on
                        // first occurrence.
                        val decodedTables =
                            input.decodeSerializableElement(
                                serialDesc,
                                2,
                                childSerializers[2].value as DeserializationStrategy<Any?>,
                                tables,
                            )
                        tables = decodedTables as List<TableSpec>
                        seenMask = seenMask or 4
                    }

                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        input.endStructure(serialDesc)
        // Example: input with projectId and tables but no schema yields mask 5 and an empty
        // schema, and seen4 is passed as null.
        return TableCreateArguments(
            seen = seenMask,
            projectId = projectId,
            schema = schema,
            tables = tables,
            seen4 = null,
        )
    }
}
