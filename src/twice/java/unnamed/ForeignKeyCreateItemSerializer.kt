/*
 * Converts ForeignKeyCreateItem to and from kotlinx.serialization formats as two required
 * elements: table, a string, and foreignKey, handled by ForeignKeySpecSerializer. Decoding records
 * which elements arrived in a bit mask, builds the item from that mask and the fields, and
 * encoding delegates the field writing to writeSelf.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyCreateItem
import com.alravia.dbschema.ai.domain.tool.model.edit.rule.ForeignKeySpec
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object ForeignKeyCreateItemSerializer : GeneratedSerializer<ForeignKeyCreateItem> {
    override val descriptor: SerialDescriptor

    init {
        val serialDescriptor = PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyCreateItem",
            this,
            2,
        )
        serialDescriptor.addElement("table", false)
        serialDescriptor.addElement("foreignKey", false)
        serialDescriptor.pushClassAnnotation(AiToolModelImpl11())
        descriptor = serialDescriptor
    }

    /**
     * The entries must stay in index order: table first, then foreignKey.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(
            StringSerializer,
            ForeignKeySpecSerializer
        )
    }

    override fun deserialize(decoder: Decoder): ForeignKeyCreateItem {
        val serialDescriptor = this.descriptor
        var z = true
        var i = 0
        var str: String? = null
        var obj: Any? = null
        val beginStructure = decoder.beginStructure(serialDescriptor)
        // In sequential mode both elements are read by index and the mask is set to 3, bits 1 and
        // 2.
        if (beginStructure.decodeSequentially()) {
            str = beginStructure.decodeStringElement(serialDescriptor, 0)
            obj = beginStructure.decodeSerializableElement(
                serialDescriptor,
                1,
                ForeignKeySpecSerializer as DeserializationStrategy<Any?>,
                null as Any?
            )
            i = 3
        } else {
            var obj2: Any? = null
            // Each index that arrives sets its bit: 1 for table, 2 for foreignKey. A stream
            // carrying only foreignKey leaves the mask at 2 and str null.
            while (z) {
                val decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor)
                if (decodeElementIndex == -1) {
                    z = false
                } else if (decodeElementIndex == 0) {
                    str = beginStructure.decodeStringElement(serialDescriptor, 0)
                    i = i or 1
                } else if (decodeElementIndex == 1) {
                    // The earlier value is passed back in, so a repeated foreignKey element is
                    // decoded with the prior result available.
                    obj2 = beginStructure.decodeSerializableElement(
                        serialDescriptor,
                        1,
                        ForeignKeySpecSerializer as DeserializationStrategy<Any?>,
                        obj2
                    )
                    i = i or 2
                } else {
                    // Indices other than 0, 1 and -1 are not part of this structure.
                    throw UnknownFieldException(decodeElementIndex)
                }
            }
            obj = obj2
        }
        beginStructure.endStructure(serialDescriptor)
        // The mask and fields go to the constructor, with a null final argument; the spec cast is
        // unchecked.
        return ForeignKeyCreateItem(i, str, obj as ForeignKeySpec?, null)
    }

    override fun serialize(encoder: Encoder, value: ForeignKeyCreateItem) {
        val serialDescriptor = this.descriptor
        val beginStructure = encoder.beginStructure(serialDescriptor)
        ForeignKeyCreateItem.writeSelf(value, beginStructure, serialDescriptor)
        beginStructure.endStructure(serialDescriptor)
    }
}
