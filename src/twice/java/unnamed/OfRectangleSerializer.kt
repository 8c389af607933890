/*
 * Encodes and decodes a rectangle canvas as four int elements: x, y, width and height. serialize
 * brackets OfRectangle's write$Self between beginStructure and endStructure. deserialize reads the
 * fields in fixed order or by index and records each one seen in a bit mask. It then passes the
 * mask and the values to the OfRectangle constructor.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.video.session.SessionCanvas.OfRectangle
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

public object OfRectangleSerializer : GeneratedSerializer<OfRectangle> {
    override val descriptor: SerialDescriptor

    init {
        // The element order fixed here sets indexes 0 to 3, which deserialize and childSerializers
        // rely on; reordering the addElement calls changes which arg each index fills.
        val serialDesc = PluginGeneratedSerialDescriptor("rectangle", this, 4)
        serialDesc.addElement("x", false)
        // Each pushAnnotation attaches to the element added just before it, so every description
        // must follow its own addElement call.
        serialDesc.pushAnnotation(DescriptionAnnotation7("Left edge in logical screen coordinates, at or above 0"))
        serialDesc.addElement("y", false)
        serialDesc.pushAnnotation(DescriptionAnnotation7("Top edge in logical screen coordinates, at or above 0"))
        serialDesc.addElement("width", false)
        serialDesc.pushAnnotation(DescriptionAnnotation7("Width in logical screen pixels, above 0; x + width must stay inside the screen"))
        serialDesc.addElement("height", false)
        serialDesc.pushAnnotation(DescriptionAnnotation7("Height in logical screen pixels, above 0; y + height must stay inside the screen"))
        serialDesc.pushClassAnnotation(AiToolModelAnnotation57())
        serialDesc.pushClassAnnotation(DiscriminatorAnnotation("@type"))
        descriptor = serialDesc
    }

    public override fun serialize(encoder: Encoder, value: OfRectangle) {
        val target = encoder.beginStructure(descriptor=descriptor)
        OfRectangle.`write$Self`(`self`=value, output=target, serialDesc=descriptor)
        target.endStructure(descriptor=descriptor)
    }

    public override fun deserialize(decoder: Decoder): OfRectangle {
        var reachedEnd = true
        // bits gets 1, 2, 4 and 8 as x, y, width and height are read, so a full read gives 15. A
        // field absent from the input leaves its bit clear and its arg at 0.
        var bits = 0
        var arg0 = 0
        var arg1 = 0
        var arg2 = 0
        var arg3 = 0
        val input = decoder.beginStructure(descriptor=descriptor)
        // When the decoder supplies elements in declaration order, all four are read straight
        // through without asking for indexes.
        if (input.decodeSequentially()) {
            arg0 = input.decodeIntElement(descriptor=descriptor, index=0)
            bits = bits or 1
            arg1 = input.decodeIntElement(descriptor=descriptor, index=1)
            bits = bits or 2
            arg2 = input.decodeIntElement(descriptor=descriptor, index=2)
            bits = bits or 4
            arg3 = input.decodeIntElement(descriptor=descriptor, index=3)
            bits = bits or 8
        } else {
            while (reachedEnd) {
                // An index of -1 ends the loop because the structure has no more elements. A
                // repeated index overwrites the earlier value and sets the same bit again.
                val current = input.decodeElementIndex(descriptor=descriptor)
                when (current) {
                    -1 -> reachedEnd = false
                    0 -> {
                        arg0 = input.decodeIntElement(descriptor=descriptor, index=0)
                        bits = bits or 1
                    }

                    1 -> {
                        arg1 = input.decodeIntElement(descriptor=descriptor, index=1)
                        bits = bits or 2
                    }

                    2 -> {
                        arg2 = input.decodeIntElement(descriptor=descriptor, index=2)
                        bits = bits or 4
                    }

                    3 -> {
                        arg3 = input.decodeIntElement(descriptor=descriptor, index=3)
                        bits = bits or 8
                    }

                    else -> throw UnknownFieldException(current)
                }
            }
        }
        input.endStructure(descriptor=descriptor)
        // The mask comes first and a trailing null fills the last parameter, matching the
        // parameter order of this OfRectangle constructor.
        return OfRectangle(
            bits,
            arg0,
            arg1,
            arg2,
            arg3,
            null,
        )
    }

    /**
     * One int serializer per element, in descriptor index order.
     */
    public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        IntSerializer,
        IntSerializer,
        IntSerializer,
        IntSerializer,
    )

}
