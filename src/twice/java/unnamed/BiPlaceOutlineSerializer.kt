/*
 * Turns a BiPlaceOutline grid placement into four required integers, row, col, rowSpan and
 * colSpan, and back, using kotlinx.serialization. The Suppress annotation lets the file use
 * internal kotlinx declarations such as throwMissingFieldException. serialize opens a structure,
 * lets BiPlaceOutline.writeSelf write the fields and closes it again. deserialize accepts both
 * sequential and index-driven decoders, and it records the elements it has seen in a bitmask so it
 * can fail when any of them is missing.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.alravia.dbschema.dashboard.outline.BiPlaceOutline
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object BiPlaceOutlineSerializer : GeneratedSerializer<BiPlaceOutline> {
    /**
     * Element positions 0 to 3 must match the indices used in deserialize and the order in
     * childSerializers. The false flag marks each element as required.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.dashboard.outline.BiPlaceOutline", this, 4).apply {
            addElement("row", false)
            addElement("col", false)
            addElement("rowSpan", false)
            addElement("colSpan", false)
            pushClassAnnotation(AiToolModelMarkerA())
        }

    fun write(encoder: Encoder, outline: BiPlaceOutline) {
        val output = encoder.beginStructure(descriptor)
        BiPlaceOutline.writeSelf(outline, output, descriptor)
        output.endStructure(descriptor)
    }

    /**
     * Each element sets one bit in seen1: row sets 1, col sets 2, rowSpan sets 4 and colSpan sets
     * 8, so 15 means all four were read.
     */
    override fun deserialize(decoder: Decoder): BiPlaceOutline {
        var seen1 = 0
        var row = 0
        var col = 0
        var rowSpan = 0
        var colSpan = 0

        val input = decoder.beginStructure(descriptor)
        // A sequential decoder delivers every element in order, so the mask is set to 15 directly.
        if (input.decodeSequentially()) {
            row = input.decodeIntElement(descriptor, 0)
            col = input.decodeIntElement(descriptor, 1)
            rowSpan = input.decodeIntElement(descriptor, 2)
            colSpan = input.decodeIntElement(descriptor, 3)
            seen1 = 15
        } else {
            var running = true
            while (running) {
                // Example: input with only row and colSpan gives 1 or 8 = 9, and 9 and 15 is not
                // 15, so decoding fails. Any index outside 0 to 3 throws UnknownFieldException.
                when (val index = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> running = false
                    0 -> row = input.decodeIntElement(descriptor, 0).also { seen1 = seen1 or 1 }
                    1 -> col = input.decodeIntElement(descriptor, 1).also { seen1 = seen1 or 2 }
                    2 -> rowSpan = input.decodeIntElement(descriptor, 2).also { seen1 = seen1 or 4 }
                    3 -> colSpan = input.decodeIntElement(descriptor, 3).also { seen1 = seen1 or 8 }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // Every element is required
        if ((seen1 and 15) != 15) throwMissingFieldException(seen1, 15, descriptor)
        // The zero defaults never reach the constructor, because a missing element has already
        // thrown.
        return BiPlaceOutline(row, col, rowSpan, colSpan)
    }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(IntSerializer, IntSerializer, IntSerializer, IntSerializer)

    override fun serialize(encoder: Encoder, value: BiPlaceOutline) = write(encoder, value)
}
