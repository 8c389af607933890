/*
 * Encodes and decodes a window canvas as one string element holding a window id. serialize
 * brackets OfWindow's write$Self between beginStructure and endStructure. deserialize reads that
 * element directly or by index, sets bit 1 when it arrives, and builds OfWindow from the mask and
 * the value.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.video.session.SessionCanvas.OfWindow
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public object OfWindowSerializer : GeneratedSerializer<OfWindow> {
    override val descriptor: SerialDescriptor

    init {
        // The single element at index 0 is what the decode branches and childSerializers refer to,
        // and the description below attaches to it.
        val serialDesc = PluginGeneratedSerialDescriptor("window", this, 1)
        serialDesc.addElement("window", false)
        serialDesc.pushAnnotation(DescriptionAnnotation7("Id of a showing window, as ui_list_windows lists it, whose bounds become the canvas"))
        serialDesc.pushClassAnnotation(AiToolModelAnnotation57())
        serialDesc.pushClassAnnotation(DiscriminatorAnnotation("@type"))
        descriptor = serialDesc
    }

    public override fun serialize(encoder: Encoder, value: OfWindow) {
        val target = encoder.beginStructure(descriptor=descriptor)
        OfWindow.`write$Self`(`self`=value, output=target, serialDesc=descriptor)
        target.endStructure(descriptor=descriptor)
    }

    public override fun deserialize(decoder: Decoder): OfWindow {
        var reachedEnd = true
        var bits = 0
        // Stays null, with bits at 0, if the input holds no window element; the constructor
        // receives both as they are.
        var arg0: String? = null
        val input = decoder.beginStructure(descriptor=descriptor)
        if (input.decodeSequentially()) {
            arg0 = input.decodeStringElement(descriptor=descriptor, index=0)
            bits = bits or 1
        } else {
            while (reachedEnd) {
                val current = input.decodeElementIndex(descriptor=descriptor)
                when (current) {
                    -1 -> reachedEnd = false
                    0 -> {
                        arg0 = input.decodeStringElement(descriptor=descriptor, index=0)
                        bits = bits or 1
                    }

                    else -> throw UnknownFieldException(current)
                }
            }
        }
        input.endStructure(descriptor=descriptor)
        // The mask goes first and the trailing null fills the final constructor parameter.
        return OfWindow(
            bits,
            arg0,
            null,
        )
    }

    public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer)

}
