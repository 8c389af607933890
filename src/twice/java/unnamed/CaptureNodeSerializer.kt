/*
 * Reads and writes CaptureSubject.OfNode as a structure named "node", with a required target
 * address and an optional scale. The descriptor carries a tool description for each element plus
 * class annotations. Writing is delegated to OfNode.writeSelf. Reading fills locals and a bit mask
 * of the fields seen, then hands both to the OfNode constructor. childSerializers must list the
 * element serializers in descriptor index order.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.capture.CaptureSubject
import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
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

public object CaptureNodeSerializer : GeneratedSerializer<CaptureSubject.OfNode> {
    public override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("node", this, 2).apply {
        addElement("target", isOptional = false)
        pushAnnotation(ToolDescriptionAnnotation("Address to capture, at the node it anchors to: a tab or a column captures its header, a diagram element is cropped from the diagram"))
        addElement("scale", isOptional = true)
        pushAnnotation(ToolDescriptionAnnotation("Render scale, above 0 and at most 8; 1 by default. 2 renders at true double resolution rather than upscaling. A recording at a scale above 1 renders the square of it in pixels per frame, and is refused above 16777216 pixels a frame"))
        pushClassAnnotation(AiToolModelAnnotation())
        pushClassAnnotation(ClassDiscriminator(discriminator = "@type"))
    }

    public override fun serialize(encoder: Encoder, `value`: CaptureSubject.OfNode) {
        val `output`: CompositeEncoder = encoder.beginStructure(descriptor)
        CaptureSubject.OfNode.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    public override fun deserialize(decoder: Decoder): CaptureSubject.OfNode {
        // local0 holds target and local1 holds scale; 0.0 is what reaches the constructor when
        // scale is absent.
        var `local0`: Address? = null
        var `local1`: Double = 0.0
        // Bit 0x1 marks target as seen and 0x2 marks scale; for example, input with only target
        // leaves the mask at 0x1.
        var `bitMask0`: Int = 0
        var `input`: CompositeDecoder = decoder.beginStructure(descriptor)
        var `inputDone`: Boolean = false
        // A format that decodes sequentially delivers every element in index order, so both are
        // read and both bits are set even though scale is optional.
        if (input.decodeSequentially()) {
            // The earlier value is passed as the previous value; in the loop path, a repeated key
            // replaces it.
            `local0` = input.decodeSerializableElement(descriptor, 0, AddressSerializer, `local0`)
            `bitMask0`= `bitMask0`or 0x1
            `local1` = input.decodeDoubleElement(descriptor, 1)
            `bitMask0`= `bitMask0`or 0x2
        } else {
            while (!`inputDone`) {
                // An index of -1 means the structure has no more elements, and any index outside
                // 0..1 fails with UnknownFieldException.
                val `inputIndex`: Int = input.decodeElementIndex(descriptor)
                when (`inputIndex`) {
                    -1 -> inputDone = true
                    0 -> {
                        `local0` = input.decodeSerializableElement(descriptor, 0, AddressSerializer, `local0`)
                        `bitMask0`= `bitMask0`or 0x1
                    }
                    1 -> {
                        `local1` = input.decodeDoubleElement(descriptor, 1)
                        `bitMask0`= `bitMask0`or 0x2
                    }
                    else -> throw UnknownFieldException(`inputIndex`)
                }
            }
        }
        // endStructure must follow the last element read so that the decoder finishes this
        // structure before the object is built.
        input.endStructure(descriptor)
        // The mask goes first, then the fields in index order, then null.
        return CaptureSubject.OfNode(`bitMask0`, `local0`, `local1`, null)
    }

    /**
     * Order matches the descriptor indices: Address for target, then Double for scale.
     */
    public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(AddressSerializer,
        Double.serializer())
}
