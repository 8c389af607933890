/*
 * Reads and writes CaptureSubject.OfScreenRegion as a "screenRegion" structure of four required
 * ints: x, y, width and height in logical screen units. The element descriptions state the bounds
 * that callers must meet. Writing goes through OfScreenRegion.writeSelf. Reading gathers the four
 * values plus a bit mask of which ones arrived, then calls the constructor. Decoder calls run in
 * order: beginStructure, the element reads, then endStructure.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.capture.CaptureSubject
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

public object ScreenRegionSerializer : GeneratedSerializer<CaptureSubject.OfScreenRegion> {
    /**
     * The four elements take indices 0 to 3 in the order added; each description follows its
     * element and attaches to it, while the last two annotations apply to the class.
     */
    public override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("screenRegion", this, 4).apply {
        addElement("x", isOptional = false)
        pushAnnotation(ToolDescriptionAnnotation("Left edge in logical screen coordinates, at or above 0"))
        addElement("y", isOptional = false)
        pushAnnotation(ToolDescriptionAnnotation("Top edge in logical screen coordinates, at or above 0"))
        addElement("width", isOptional = false)
        pushAnnotation(ToolDescriptionAnnotation("Width in logical screen pixels, above 0; x + width must stay inside the screen. On a screen of a higher scale the image comes back that many times wider"))
        addElement("height", isOptional = false)
        pushAnnotation(ToolDescriptionAnnotation("Height in logical screen pixels, above 0; y + height must stay inside the screen. On a screen of a higher scale the image comes back that many times taller"))
        pushClassAnnotation(AiToolModelAnnotation())
        pushClassAnnotation(ClassDiscriminator(discriminator = "@type"))
    }

    public override fun serialize(encoder: Encoder, `value`: CaptureSubject.OfScreenRegion) {
        val `output`: CompositeEncoder = encoder.beginStructure(descriptor)
        CaptureSubject.OfScreenRegion.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    public override fun deserialize(decoder: Decoder): CaptureSubject.OfScreenRegion {
        // Fields stay 0 until read; the mask, not the value, tells whether a field arrived, since
        // 0 is also a valid x or y.
        var `local0`: Int = 0
        var `local1`: Int = 0
        var `local2`: Int = 0
        var `local3`: Int = 0
        // Bits 0x1, 0x2, 0x4 and 0x8 mark x, y, width and height; a full read gives 0xF, and a
        // missing height gives 0x7 with local3 still 0.
        var `bitMask0`: Int = 0
        var `input`: CompositeDecoder = decoder.beginStructure(descriptor)
        var `inputDone`: Boolean = false
        // Sequential formats deliver all four elements in index order, so no index lookup is
        // needed.
        if (input.decodeSequentially()) {
            `local0` = input.decodeIntElement(descriptor, 0)
            `bitMask0`= `bitMask0`or 0x1
            `local1` = input.decodeIntElement(descriptor, 1)
            `bitMask0`= `bitMask0`or 0x2
            `local2` = input.decodeIntElement(descriptor, 2)
            `bitMask0`= `bitMask0`or 0x4
            `local3` = input.decodeIntElement(descriptor, 3)
            `bitMask0`= `bitMask0`or 0x8
        } else {
            // Keys may arrive in any order and a repeated key overwrites the earlier value; -1
            // ends the loop, and an unknown index throws UnknownFieldException.
            while (!`inputDone`) {
                val `inputIndex`: Int = input.decodeElementIndex(descriptor)
                when (`inputIndex`) {
                    -1 -> inputDone = true
                    0 -> {
                        `local0` = input.decodeIntElement(descriptor, 0)
                        `bitMask0`= `bitMask0`or 0x1
                    }
                    1 -> {
                        `local1` = input.decodeIntElement(descriptor, 1)
                        `bitMask0`= `bitMask0`or 0x2
                    }
                    2 -> {
                        `local2` = input.decodeIntElement(descriptor, 2)
                        `bitMask0`= `bitMask0`or 0x4
                    }
                    3 -> {
                        `local3` = input.decodeIntElement(descriptor, 3)
                        `bitMask0`= `bitMask0`or 0x8
                    }
                    else -> throw UnknownFieldException(`inputIndex`)
                }
            }
        }
        input.endStructure(descriptor)
        // The mask goes first, then x, y, width and height, then null.
        return CaptureSubject.OfScreenRegion(`bitMask0`, `local0`, `local1`, `local2`, `local3`, null)
    }

    /**
     * Order must match the descriptor indices, with one Int serializer per element.
     */
    public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Int.serializer(),
        Int.serializer(),
        Int.serializer(),
        Int.serializer())
}
