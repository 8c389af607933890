/*
 * Converts a ColumnUpdateItem, one table and column pair with its changes, to and from
 * kotlinx.serialization form. All three elements are declared required. deserialize reads them in
 * fixed order or by index and marks each one read in a bitmask. The mask goes to the constructor
 * together with the values, and the changes element goes through ColumnChangesSerializer.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnUpdateItem
import com.alravia.dbschema.ai.domain.tool.model.edit.rule.ColumnChanges
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object ColumnUpdateItemSerializer : GeneratedSerializer<ColumnUpdateItem> {
    override val descriptor: SerialDescriptor

    init {
        val classDescriptor = PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnUpdateItem", this, 3)
        // All three elements are required; nothing here supplies defaults.
        classDescriptor.addElement("table", false)
        classDescriptor.addElement("column", false)
        classDescriptor.addElement("changes", false)
        classDescriptor.pushClassAnnotation(AiToolClassAnnotation())
        descriptor = classDescriptor
    }

    override fun serialize(encoder: Encoder, value: ColumnUpdateItem) {
        val output = encoder.beginStructure(descriptor)
        ColumnUpdateItem.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ColumnUpdateItem {
        var reading = true
        // Bits: table 1, column 2, changes 4. Input with table and changes only gives 5.
        var seen = 0
        var table: String? = null
        var column: String? = null
        var changes: ColumnChanges? = null
        val input = decoder.beginStructure(descriptor)
        if (input.decodeSequentially()) {
            table = input.decodeStringElement(descriptor, 0)
            seen = seen or 1
            column = input.decodeStringElement(descriptor, 1)
            seen = seen or 2
            // The current changes value is passed as the previous value for the decoder to use or
            // replace.
            changes = input.decodeSerializableElement(descriptor, 2, ColumnChangesSerializer, changes)
            seen = seen or 4
        } else {
            while (reading) {
                when (val index = input.decodeElementIndex(descriptor)) {
                    -1 -> reading = false
                    0 -> {
                        table = input.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        column = input.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        changes = input.decodeSerializableElement(descriptor, 2, ColumnChangesSerializer, changes)
                        seen = seen or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        return ColumnUpdateItem(seen, table, column, changes, null)
    }

    /**
     * Index order: table, column, changes.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
        StringSerializer,
        StringSerializer,
        ColumnChangesSerializer,
    )
}
