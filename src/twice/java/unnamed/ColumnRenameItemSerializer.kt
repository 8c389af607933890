/*
 * Serializes ColumnRenameItem with kotlinx.serialization as three required strings: table, column
 * and name, in that index order. childSerializers, write and read all rely on the indexes fixed by
 * the descriptor built in init. Writing hands the fields to the class's writeSelf between
 * beginStructure and endStructure. Reading collects the strings and a bitmask of the elements that
 * arrived, then passes both to the class constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnRenameItem
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.KSerializer

@Deprecated(level = DeprecationLevel.HIDDEN, message = "This synthesized declaration should not be used directly")
object ColumnRenameItemSerializer: GeneratedSerializer<ColumnRenameItem> {
    override val descriptor: SerialDescriptor
    init {
        // The 3 is the element count and must match the addElement calls below.
        val serialDesc = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnRenameItem", this, 3)
        // false marks the element as not optional.
        serialDesc.addElement("table", false)
        serialDesc.addElement("column", false)
        serialDesc.addElement("name", false)
        serialDesc.pushClassAnnotation(AiToolModelImpl1())
        descriptor = serialDesc
    }
    override fun serialize(encoder: Encoder, value: ColumnRenameItem) {
        write(encoder, value)
    }
    override fun deserialize(decoder: Decoder): ColumnRenameItem {
        return read(decoder)
    }
    /**
     * The order must follow the element indexes 0, 1 and 2.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(StringSerializer, StringSerializer, StringSerializer)
    }
    fun write(encoder: Encoder, value: ColumnRenameItem) {
        val serialDesc = descriptor
        val compositeEncoder = encoder.beginStructure(serialDesc)
        ColumnRenameItem.writeSelf(value, compositeEncoder, serialDesc)
        compositeEncoder.endStructure(serialDesc)
    }
    fun read(decoder: Decoder): ColumnRenameItem {
        // one bit per decoded element
        var seen = 0
        var table: String? = null
        var column: String? = null
        var name: String? = null
        val serialDesc = descriptor
        val compositeDecoder = decoder.beginStructure(serialDesc)
        // A decoder that returns true here delivers every element in index order, so no index
        // lookup is needed.
        if (compositeDecoder.decodeSequentially()) {
            table = compositeDecoder.decodeStringElement(serialDesc, 0)
            seen = seen or 1
            column = compositeDecoder.decodeStringElement(serialDesc, 1)
            seen = seen or 2
            name = compositeDecoder.decodeStringElement(serialDesc, 2)
            seen = seen or 4
        } else {
            var reading = true
            // Elements may arrive in any order. The loop ends when decodeElementIndex returns -1
            // and rejects any index outside 0 to 2.
            while (reading) {
                val index = compositeDecoder.decodeElementIndex(serialDesc)
                when (index) {
                    0 -> {
                        table = compositeDecoder.decodeStringElement(serialDesc, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        column = compositeDecoder.decodeStringElement(serialDesc, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        name = compositeDecoder.decodeStringElement(serialDesc, 2)
                        seen = seen or 4
                    }
                    -1 -> {
                        reading = false
                    }
                    else -> {
                        throw UnknownFieldException(index)
                    }
                }
            }
        }
        compositeDecoder.endStructure(serialDesc)
        // With all three elements read, seen is 1 or 2 or 4 = 7. A missing name leaves 3, and the
        // constructor receives that mask with the values.
        return ColumnRenameItem(seen, table, column, name, null)
    }
}
