/*
 * Serializes and deserializes MovedItem as an item name plus integer x and y coordinates, all
 * declared required. Writing goes through the class's write function. Reading accepts sequential
 * or indexed input and builds the object after endStructure.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.content.MovedItem
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object MovedItemSerializer : GeneratedSerializer<MovedItem> {
    public override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.content.MovedItem", this, 3).apply { addElement("item", false)
    addElement("x", false)
    addElement("y", false)
    // No element gets a description here; the only annotation is on the class.
    pushClassAnnotation(ResultDescriptorAnnotation()) }
    public override fun serialize(encoder: Encoder, `value`: MovedItem): Unit {
        val output = encoder.beginStructure(descriptor)
        MovedItem.write(`value`, output, descriptor)
        output.endStructure(descriptor)
    }

    /**
     * The order must match the indices: item is a string, x and y are ints.
     */
    public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), Int.serializer(), Int.serializer())
    public override fun deserialize(decoder: Decoder): MovedItem {
        var item: String? = null
        // x and y start at 0 rather than null, so if either is absent the result holds 0 for it
        // with no error.
        var x: Int = 0
        var y: Int = 0
        val input = decoder.beginStructure(descriptor)
        if (input.decodeSequentially()) {
            item = input.decodeStringElement(descriptor, 0)
            x = input.decodeIntElement(descriptor, 1)
            y = input.decodeIntElement(descriptor, 2)
        } else {
            while(true) {
                when(val index = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    // A repeated key replaces the earlier value; an unknown index throws
                    // UnknownFieldException.
                    0 -> item = input.decodeStringElement(descriptor, 0)
                    1 -> x = input.decodeIntElement(descriptor, 1)
                    2 -> y = input.decodeIntElement(descriptor, 2)
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // Only item is checked: if item is missing, !! throws NullPointerException.
        return MovedItem(item = item!!, x = x, y = y)
    }
}
