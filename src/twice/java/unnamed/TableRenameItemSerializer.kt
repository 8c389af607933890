/*
 * Serializes and deserializes TableRenameItem as a structure of two required strings: table at
 * index 0 and name at index 1. The descriptor is built once in init and is shared by both
 * directions. serialize and deserialize only forward to write and read, which each open one
 * structure, handle the elements and close it.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableRenameItem
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object TableRenameItemSerializer : GeneratedSerializer<TableRenameItem> {
    override val descriptor: SerialDescriptor

    init {
        // The 2 is the element count, and elements take indexes in the order they are added, so
        // the two addElement calls must stay in the order that read matches on.
        val pluginClass = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.table.TableRenameItem", this, 2)
        // false marks the element as required, not optional.
        pluginClass.addElement("table", false)
        pluginClass.addElement("name", false)
        pluginClass.pushClassAnnotation(AiToolModelImpl30())
        descriptor = pluginClass
    }

    fun write(encoder: Encoder, item: TableRenameItem) {
        val serialDesc = descriptor
        val sDiscriminator = encoder.beginStructure(serialDesc)
        TableRenameItem.writeSelf(item, sDiscriminator, serialDesc)
        sDiscriminator.endStructure(serialDesc)
    }

    fun read(decoder: Decoder): TableRenameItem {
        val serialDesc = descriptor
        val idx0 = 0b00000001
        val idx1 = 0b00000010

        var f0: String? = null
        var f1: String? = null

        var i = 0
        val sDiscriminator = decoder.beginStructure(serialDesc)
        // A format that returns true here promises every element in index order, so both strings
        // are read without asking for indexes.
        if (sDiscriminator.decodeSequentially()) {
            f0 = sDiscriminator.decodeStringElement(serialDesc, 0)
            i = i or idx0
            f1 = sDiscriminator.decodeStringElement(serialDesc, 1)
            i = i or idx1

        } else while (true) {
            // Otherwise elements may arrive in any order, and any index other than 0 or 1 fails
            // with UnknownFieldException.
            when (val index = sDiscriminator.decodeElementIndex(serialDesc)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> {
                    f0 = sDiscriminator.decodeStringElement(serialDesc, 0)
                    i = i or idx0
                }
                1 -> {
                    f1 = sDiscriminator.decodeStringElement(serialDesc, 1)
                    i = i or idx1
                }
                else -> throw UnknownFieldException(index)
            }
        }
        sDiscriminator.endStructure(serialDesc)

        // If the input lacked table or name, its variable is still null, and !! throws
        // NullPointerException.
        return TableRenameItem(table = f0!!, name = f1!!)
    }

    /**
     * Entries must follow the element indexes: one string serializer for table and one for name.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(StringSerializer, StringSerializer)
    }

    override fun deserialize(decoder: Decoder): TableRenameItem {
        return read(decoder)
    }

    override fun serialize(encoder: Encoder, value: TableRenameItem) {
        write(encoder, value)
    }
}
