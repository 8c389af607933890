/*
 * Maps an OfWindow capture subject to and from a two-element structure: a required window id
 * string and an optional scale double. Writing goes through OfWindow's own write method, and
 * reading gathers each element into a local and a bitmask before building the value.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.capture.CaptureSubject.OfWindow

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

internal object CaptureSubjectOfWindowSerializer : GeneratedSerializer<OfWindow> {
    override val descriptor: SerialDescriptor = run {
        PluginGeneratedSerialDescriptor("window", this, 2).apply {
            addElement("window", isOptional = false)
            pushAnnotation(ToolDescriptionAnnotation("Id of the window to capture whole"))
            addElement("scale", isOptional = true)
            pushAnnotation(ToolDescriptionAnnotation("Render scale, above 0 and at most 8; 1 by default. 2 renders at true double resolution rather than upscaling. A recording at a scale above 1 renders the square of it in pixels per frame, and is refused above 16777216 pixels a frame"))
            pushClassAnnotation(AiToolModelAnnotation())
            pushClassAnnotation(ClassDiscriminator("@type"))
        }
    }

    override fun serialize(encoder: Encoder, value: OfWindow) {
        val composite = encoder.beginStructure(descriptor)
        OfWindow.`write$Self$puppet$_mcp$_puppet`(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): OfWindow {
        // bitMask0 records which elements were read: bit 1 for window and bit 2 for scale, so
        // input holding only window leaves it at 1, and both give 3.
        var bitMask0 = 0
        var local0: String? = null
        var local1: Double = 0.0
        val composite = decoder.beginStructure(descriptor)
        // In sequential mode the decoder yields every element in index order, so both are read
        // without index lookup and the mask ends at 3.
        if (composite.decodeSequentially()) {
            local0 = composite.decodeStringElement(descriptor, 0)
            bitMask0 = bitMask0 or 1
            local1 = composite.decodeDoubleElement(descriptor, 1)
            bitMask0 = bitMask0 or 2
        } else {
            // Otherwise elements arrive in any order until DECODE_DONE, and an index other than 0
            // or 1 throws UnknownFieldException.
            while(true) {
                when(val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        local0 = composite.decodeStringElement(descriptor, 0)
                        bitMask0 = bitMask0 or 1
                    }
                    1 -> {
                        local1 = composite.decodeDoubleElement(descriptor, 1)
                        bitMask0 = bitMask0 or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        return OfWindow(bitMask0, local0, local1, null)
    }

    /**
     * The order must match the element indexes: string for window at 0, double for scale at 1.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer, 
        DoubleSerializer
    )
}
