/*
 * A kotlinx.serialization serializer for DatabaseImportSchemaResult, which has six elements:
 * dataNotice, projectId, tables, views, importFailures and note. serialize wraps
 * DatabaseImportSchemaResult.writeSelf in a structure. deserialize reads the elements either in
 * order or by index, sets one bit per element read, and passes the mask and the values to the
 * constructor. The descriptor, childSerializers and both decode paths must all use the same
 * element indices.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.sync.DatabaseImportSchemaResult
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object DatabaseImportSchemaResultSerializer : GeneratedSerializer<DatabaseImportSchemaResult> {
    /**
     * dataNotice, importFailures and note are optional. Only projectId and importFailures get a
     * description, because each pushAnnotation follows the addElement it belongs to.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.database.sync.DatabaseImportSchemaResult", this, 6).apply {
        addElement("dataNotice", true)
        addElement("projectId", false)
        pushAnnotation(DescriptionAnnotation("The new project's id, as project_list_open answers it"))
        addElement("tables", false)
        addElement("views", false)
        addElement("importFailures", true)
        pushAnnotation(DescriptionAnnotation("The parts of the database that the import could not read, and why"))
        addElement("note", true)
        pushClassAnnotation(ToolSchemaAnnotation())
    }

    override fun serialize(encoder: Encoder, value: DatabaseImportSchemaResult) {
        val we: CompositeEncoder = encoder.beginStructure(descriptor)
        DatabaseImportSchemaResult.writeSelf(value, we, descriptor)
        we.endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): DatabaseImportSchemaResult {
        val we: CompositeDecoder = decoder.beginStructure(descriptor)
        val serializers = DatabaseImportSchemaResult.childSerializers
        // bit mask of the elements read, for defaults and missing-field checks
        var seen = 0
        var dataNotice: String? = null
        var projectId: String? = null
        // The counts start at 0 and are only meaningful when their bits (4 for tables, 8 for
        // views) are set in seen.
        var tables: Int = 0
        var views: Int = 0
        var importFailures: List<String>? = null
        var note: String? = null
        // Sequential mode reads all six indices in declaration order without asking
        // decodeElementIndex.
        if (we.decodeSequentially()) {
            dataNotice = we.decodeStringElement(descriptor, 0)
            seen = seen or 1
            projectId = we.decodeStringElement(descriptor, 1)
            seen = seen or 2
            tables = we.decodeIntElement(descriptor, 2)
            seen = seen or 4
            views = we.decodeIntElement(descriptor, 3)
            seen = seen or 8
            importFailures = we.decodeNullableSerializableElement(descriptor, 4, serializers[4].value as DeserializationStrategy<List<String>?>, importFailures)
            seen = seen or 0x10
            // note uses a plain String serializer, while importFailures takes its serializer from
            // DatabaseImportSchemaResult.childSerializers.
            note = we.decodeNullableSerializableElement(descriptor, 5, String.serializer(), note)
            seen = seen or 0x20
        } else {
            var flag = true
            while (flag) {
                // Example: input holding only projectId, tables = 3 and views = 1 gives seen = 2
                // or 4 or 8 = 14 (0xE), and dataNotice, importFailures and note stay null.
                when (val i = we.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> flag = false
                    0 -> {
                        dataNotice = we.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        projectId = we.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        tables = we.decodeIntElement(descriptor, 2)
                        seen = seen or 4
                    }
                    3 -> {
                        views = we.decodeIntElement(descriptor, 3)
                        seen = seen or 8
                    }
                    4 -> {
                        importFailures = we.decodeNullableSerializableElement(descriptor, 4, serializers[4].value as DeserializationStrategy<List<String>?>, importFailures)
                        seen = seen or 0x10
                    }
                    5 -> {
                        note = we.decodeNullableSerializableElement(descriptor, 5, String.serializer(), note)
                        seen = seen or 0x20
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        we.endStructure(descriptor)
        // Both decode paths end here, so the constructor always receives the element mask first.
        val databaseImportSchemaResult = DatabaseImportSchemaResult(seen, dataNotice, projectId, tables, views, importFailures, note, null)
        return databaseImportSchemaResult
    }

    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = DatabaseImportSchemaResult.childSerializers
        // Index order matches the descriptor. dataNotice has a non-null String serializer even
        // though it is optional, while importFailures and note are wrapped in nullable.
        return arrayOf(String.serializer(), String.serializer(), Int.serializer(), Int.serializer(), (serializers[4].value as KSerializer<Any>).nullable, String.serializer().nullable)
    }
}
