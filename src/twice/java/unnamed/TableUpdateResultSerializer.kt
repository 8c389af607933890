/*
 * Reads and writes TableUpdateResult as three indexed elements, following the same pattern as the
 * item serializer. Encoding is handed to TableUpdateResult.write. Decoding collects dataNotice,
 * tables and note, either sequentially or by element index, and then builds the result. tables is
 * required, and the class supplies dataNotice when it was absent.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableUpdateResult
import com.alravia.dbschema.ai.domain.tool.model.edit.table.UpdatedTable
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

// Serializer for TableUpdateResult.
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object TableUpdateResultSerializer : GeneratedSerializer<TableUpdateResult> {
    /**
     * tables is the only required element; dataNotice and note may be left out of the input.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.table.TableUpdateResult", this, 3).apply {
        addElement("dataNotice", true)
        addElement("tables", false)
        addElement("note", true)
        pushClassAnnotation(SerialMetadata())
    }

    fun encodeResult(encoder: Encoder, result: TableUpdateResult) {
        val composite = encoder.beginStructure(descriptor)
        TableUpdateResult.write(result, composite, descriptor)
        composite.endStructure(descriptor)
    }

    fun decodeResult(decoder: Decoder): TableUpdateResult {
        val composite = decoder.beginStructure(descriptor)
        // Only index 1, the list of UpdatedTable, takes its serializer from the class itself.
        val serializers = TableUpdateResult.childSerializers()
        var dataNotice: String? = null
        var tables: List<UpdatedTable>? = null
        var note: String? = null
        if (composite.decodeSequentially()) {
            // dataNotice is read as a non-null string, so a present element always sets it, and
            // null after decoding means it was absent.
            dataNotice = composite.decodeStringElement(descriptor, 0)
            tables = composite.decodeSerializableElement(descriptor, 1, serializers[1].value, tables) as List<UpdatedTable>?
            note = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), note)
        } else {
            var loop = true
            while (loop) {
                val index = composite.decodeElementIndex(descriptor)
                // Element indices arrive in any order here, and -1 ends the loop.
                when (index) {
                    -1 -> loop = false
                    0 -> dataNotice = composite.decodeStringElement(descriptor, 0)
                    1 -> tables = composite.decodeSerializableElement(descriptor, 1, serializers[1].value, tables) as List<UpdatedTable>?
                    2 -> note = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), note)
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // This check runs after endStructure, so a result without tables fails only once the whole
        // structure has been read.
        if (tables == null) throw MissingFieldException("tables", descriptor.serialName)
        // An absent dataNotice keeps the class's default.
        return if (dataNotice != null) {
            TableUpdateResult(dataNotice, tables, note)
        } else {
            TableUpdateResult(tables = tables, note = note)
        }
    }

    /**
     * The order must match the descriptor: dataNotice, tables, note, with only note nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = TableUpdateResult.childSerializers()
        return arrayOf(
            String.serializer(),
            serializers[1].value,
            String.serializer().nullable,
        )
    }

    override fun serialize(encoder: Encoder, value: TableUpdateResult) = encodeResult(encoder, value)

    override fun deserialize(decoder: Decoder): TableUpdateResult = decodeResult(decoder)
}
