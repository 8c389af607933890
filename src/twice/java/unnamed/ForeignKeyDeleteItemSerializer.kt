/*
 * Reads and writes a ForeignKeyDeleteItem, a pair of required strings naming a table and one of
 * its foreign keys. read collects both strings plus a presence bitmask and passes them to the item
 * constructor. write leaves the field output to ForeignKeyDeleteItem.writeSelf between
 * beginStructure and endStructure, and deserialize and serialize only forward to read and write.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyDeleteItem
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object ForeignKeyDeleteItemSerializer : GeneratedSerializer<ForeignKeyDeleteItem> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyDeleteItem", this, 2
    ).apply {
        addElement("table", isOptional = false)
        addElement("foreignKey", isOptional = false)
        pushClassAnnotation(ToolModelAnnotation())
    }

    fun read(decoder: Decoder): ForeignKeyDeleteItem {
        // Bit 1 is set once table is read and bit 2 once foreignKey is; both present gives 3, a
        // lone table gives 1.
        var seen = 0
        var table: String? = null
        var foreignKey: String? = null
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Sequential mode reads index 0 then 1 with no index lookups; otherwise the loop below
        // accepts the two in either order.
        if (compositeDecoder.decodeSequentially()) {
            table = compositeDecoder.decodeStringElement(descriptor, 0)
            seen = seen or 1
            foreignKey = compositeDecoder.decodeStringElement(descriptor, 1)
            seen = seen or 2
        } else {
            loop@ while (true) {
                // -1 ends the loop, and any index other than 0 or 1 raises UnknownFieldException.
                // A key that appears twice overwrites the earlier string.
                when (val decodedIndex = compositeDecoder.decodeElementIndex(descriptor)) {
                    -1 -> break@loop
                    0 -> {
                        table = compositeDecoder.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        foreignKey = compositeDecoder.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(decodedIndex)
                }
            }
        }
        // Closes the structure opened above before the item is built from the collected values.
        compositeDecoder.endStructure(descriptor)
        return ForeignKeyDeleteItem(seen, table, foreignKey, null)
    }

    fun write(encoder: Encoder, item: ForeignKeyDeleteItem) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        ForeignKeyDeleteItem.writeSelf(item, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // One serializer per descriptor element, in index order.
        return arrayOf(StringSerializer, StringSerializer)
    }

    override fun deserialize(
        decoder: Decoder,
    ): ForeignKeyDeleteItem {
        return read(decoder)
    }

    override fun serialize(encoder: Encoder, value: ForeignKeyDeleteItem) {
        write(encoder, value)
    }
}
