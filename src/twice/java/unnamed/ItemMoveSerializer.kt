/*
 * Converts ItemMove to and from kotlinx.serialization formats as three elements in fixed index
 * order: item, x and y. The descriptor, childSerializers, serialize and deserialize rely on the
 * same indices. Item is delegated to DiagramItem's serializer, and the coordinates are plain ints.
 * Decoding tracks which elements arrived in a bit mask and fails if any of the three is missing.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.content.ItemMove
import com.alravia.dbschema.ai.domain.tool.diagram.item.DiagramItem

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object ItemMoveSerializer: GeneratedSerializer<ItemMove> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.alravia.dbschema.ai.domain.tool.diagram.content.ItemMove",
        this,
        3
    ).also {
        // Each pushAnnotation attaches to the element added just before it: the item description
        // to item and the corner description to x, while y gets no description of its own.
        it.addElement("item", false)
        it.pushAnnotation(AiToolDescriptionImpl("A callout or shape by its text, or the start of it"))
        it.addElement("x", false)
        it.pushAnnotation(AiToolDescriptionImpl("The new top-left corner, relative to the diagram's top-left item"))
        it.addElement("y", false)
        // pushClassAnnotation applies to ItemMove as a whole, not to y.
        it.pushClassAnnotation(ResultDescriptorAnnotation())
    }

    /**
     * Order must follow the element indices: item at 0, x at 1, y at 2.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        DiagramItem.serializer(),
        Int.serializer(),
        Int.serializer(),
    )

    override fun serialize(encoder: Encoder, value: ItemMove) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeSerializableElement(descriptor, 0, DiagramItem.serializer(), value.item)
        compositeEncoder.encodeIntElement(descriptor, 1, value.x)
        compositeEncoder.encodeIntElement(descriptor, 2, value.y)
        compositeEncoder.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ItemMove {
        // Bits 1, 2 and 4 stand for item, x and y; all three together make 7.
        var seen = 0
        var item: DiagramItem? = null
        var x = 0
        var y = 0
        val compositeDecoder = decoder.beginStructure(descriptor)
        // A sequential decoder delivers all three elements in index order, so the mask is set
        // straight to 7.
        if (compositeDecoder.decodeSequentially()) {
            // The current item, still null, is passed as the previous value.
            item = compositeDecoder.decodeSerializableElement(descriptor, 0, DiagramItem.serializer(), item)
            x = compositeDecoder.decodeIntElement(descriptor, 1)
            y = compositeDecoder.decodeIntElement(descriptor, 2)
            seen = 7
        } else {
            while (true) {
                // Otherwise elements may come in any order; DECODE_DONE ends the loop, and an
                // index other than 0, 1 or 2 throws UnknownFieldException.
                when (val elemIndex: Int = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        item = compositeDecoder.decodeSerializableElement(descriptor, 0, DiagramItem.serializer(), item)
                        seen = seen or 1
                    }
                    1 -> {
                        x = compositeDecoder.decodeIntElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        y = compositeDecoder.decodeIntElement(descriptor, 2)
                        seen = seen or 4
                    }
                    else -> throw UnknownFieldException(elemIndex)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Every element is required.
        if (seen != 7) throwMissingFieldException(seen, 7, descriptor)
        // The mask check above guarantees item was read, so item!! yields its decoded value.
        return ItemMove(
            item!!,
            x,
            y,
        )
    }
}
