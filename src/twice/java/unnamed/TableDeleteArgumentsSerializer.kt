/*
 * Converts TableDeleteArguments to and from kotlinx.serialization structures with the elements
 * projectId, schema and tables, all required. serialize goes through write, which has
 * TableDeleteArguments.writeSelf emit the fields. deserialize goes through read, which decodes
 * either sequentially or by element index and then passes all three values to the constructor. The
 * list serializer for tables comes from TableDeleteArguments.cachedSerializers at index 2, in both
 * read and childSerializers.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableDeleteArguments
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object TableDeleteArgumentsSerializer : GeneratedSerializer<TableDeleteArguments> {

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.alravia.dbschema.ai.domain.tool.model.edit.table.TableDeleteArguments",
        this,
        3
    ).apply {
        addElement("projectId", false)
        // pushAnnotation attaches to the element added just before it, so this description belongs
        // to projectId.
        pushAnnotation(ToolDescriptionImpl2("The project's id from project_list_open"))
        addElement("schema", false)
        addElement("tables", false)
        pushClassAnnotation(AiToolModelImpl23())
    }

    fun write(encoder: Encoder, arguments: TableDeleteArguments) {
        val output = encoder.beginStructure(descriptor)
        TableDeleteArguments.writeSelf(arguments, output, descriptor)
        output.endStructure(descriptor)
    }

    fun read(decoder: Decoder): TableDeleteArguments {
        var index = 0
        var seen1 = 0
        var projectId: String? = null
        var schema: String? = null
        var tables: List<String>? = null
        val decoder = decoder.beginStructure(descriptor)
        // Fetched once per call. Index 2 holds the serializer for tables, which is cast to a
        // list-of-strings strategy before use.
        val serializers = TableDeleteArguments.cachedSerializers
        if (decoder.decodeSequentially()) {
            projectId = decoder.decodeStringElement(descriptor, 0)
            seen1 = seen1 or 1
            schema = decoder.decodeStringElement(descriptor, 1)
            seen1 = seen1 or 2
            tables = decoder.decodeSerializableElement(
                descriptor, 2, serializers[2].value as DeserializationStrategy<List<String>>, tables
            )
            seen1 = seen1 or 4
        } else while (index >= 0) {
            // The loop ends when -1 is returned, and any other unknown index throws
            // UnknownFieldException.
            val field = decoder.decodeElementIndex(descriptor)
            when (field) {
                -1 -> index = -1
                0 -> {
                    projectId = decoder.decodeStringElement(descriptor, 0)
                    seen1 = seen1 or 1
                }
                1 -> {
                    schema = decoder.decodeStringElement(descriptor, 1)
                    seen1 = seen1 or 2
                }
                2 -> {
                    tables = decoder.decodeSerializableElement(
                        descriptor, 2, serializers[2].value as DeserializationStrategy<List<String>>, tables
                    )
                    seen1 = seen1 or 4
                }
                else -> throw UnknownFieldException(field)
            }
        }
        // Every element is required, so a field missing from the input makes the matching !! below
        // throw NullPointerException, with no default to fall back to.
        decoder.endStructure(descriptor)
        return TableDeleteArguments(projectId!!, schema!!, tables!!)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = TableDeleteArguments.cachedSerializers
        // Order matches the descriptor: two string serializers, then the cached serializer for
        // tables.
        return arrayOf(StringSerializer, StringSerializer, serializers[2].value)
    }

    override fun serialize(encoder: Encoder, value: TableDeleteArguments) {
        write(encoder, value)
    }

    override fun deserialize(decoder: Decoder): TableDeleteArguments {
        return read(decoder)
    }
}
