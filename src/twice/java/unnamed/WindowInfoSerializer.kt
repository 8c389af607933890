/*
 * Converts WindowInfo to and from a nine-element kotlinx.serialization structure whose elements
 * keep a fixed index order from 0 (window) to 8 (message). The descriptor carries a
 * ToolDescriptionAnnotationCopy text for each element and AiToolModelSign for the class as a
 * whole. serialize leaves the element writing to WindowInfo.writeSelf, while deserialize reads the
 * elements back and passes a bitmask of the ones it read to the WindowInfo constructor. The
 * descriptor, the decoding indices and childSerializers must list the elements in the same order.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowInfo
import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowKind
import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowModality
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object WindowInfoSerializer : GeneratedSerializer<WindowInfo> {
    /**
     * Each pushAnnotation applies to the element added just before it, so every addElement and its
     * pushAnnotation must stay next to each other and in this order.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowInfo", this, 9).apply {
        // Only window, owner and message are optional, so only these three may be missing from the
        // input.
        addElement("window", isOptional = true)
        pushAnnotation(ToolDescriptionAnnotationCopy("Stable window id, the first segment of an address inside it; absent if the window has none"))
        addElement("title", isOptional = false)
        pushAnnotation(ToolDescriptionAnnotationCopy("Title bar text; empty for a popup"))
        addElement("modality", isOptional = false)
        pushAnnotation(ToolDescriptionAnnotationCopy("WINDOW_MODAL blocks its owner window hierarchy, APPLICATION_MODAL the windows shown before it"))
        addElement("focused", isOptional = false)
        pushAnnotation(ToolDescriptionAnnotationCopy("Whether it has the keyboard focus"))
        addElement("showing", isOptional = false)
        pushAnnotation(ToolDescriptionAnnotationCopy("Whether it is on screen"))
        addElement("bounds", isOptional = false)
        pushAnnotation(ToolDescriptionAnnotationCopy("Screen bounds; all 0 until the window reports them"))
        addElement("owner", isOptional = true)
        pushAnnotation(ToolDescriptionAnnotationCopy("For a popup, the id of the node it opened on; absent otherwise"))
        addElement("kind", isOptional = false)
        pushAnnotation(ToolDescriptionAnnotationCopy("STAGE (a plain window), DIALOG (a JavaFX Dialog) or POPUP (a context menu, tooltip or other undecorated window)"))
        addElement("message", isOptional = true)
        pushAnnotation(ToolDescriptionAnnotationCopy("For an alert: its header and its message, a line break between, cut to 500 characters ending in … where longer; absent for any other window"))
        // pushClassAnnotation applies to the descriptor itself and not to the last element,
        // message.
        pushClassAnnotation(AiToolModelSign())
    }

    override fun serialize(encoder: Encoder, value: WindowInfo) {
        val composite = encoder.beginStructure(descriptor)
        // writeSelf writes the elements into the open composite, which endStructure then closes.
        WindowInfo.writeSelf(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): WindowInfo {
        // Entries 2 and 7 of this list supply the serializers for modality and kind, and the same
        // entries are used again in childSerializers.
        val lazySerializers = WindowInfo.serializers
        // Each starting value stays in place for any element the input leaves out.
        var window = null as String?
        var title = ""
        var modality = null as WindowModality?
        var focused = false
        var showing = false
        var bounds = null as ScreenBounds?
        var owner = null as String?
        var kind = null as WindowKind?
        var message = null as String?
        // Bit n is set once element n has been read.
        var seen = 0
        val composite = decoder.beginStructure(descriptor)
        // When the format promises every element in index order, the code reads each index once
        // with no decodeElementIndex call and sets all nine bits, 511 = 2^9 − 1.
        if (composite.decodeSequentially()) {
            seen = 511
            window = composite.decodeNullableSerializableElement(descriptor, 0, StringSerializer, window)
            title = composite.decodeStringElement(descriptor, 1)
            // The current value is passed in as the previous one, so a decoder can merge into it.
            modality = composite.decodeSerializableElement(descriptor, 2, lazySerializers[2].value as KSerializer<WindowModality>, modality)
            focused = composite.decodeBooleanElement(descriptor, 3)
            showing = composite.decodeBooleanElement(descriptor, 4)
            bounds = composite.decodeSerializableElement(descriptor, 5, ScreenBoundsSerializer, bounds)
            owner = composite.decodeNullableSerializableElement(descriptor, 6, StringSerializer, owner)
            kind = composite.decodeSerializableElement(descriptor, 7, lazySerializers[7].value as KSerializer<WindowKind>, kind)
            message = composite.decodeNullableSerializableElement(descriptor, 8, StringSerializer, message)
        } else while (true) {
            // decodeElementIndex returns the index of the next element, or −1 once the structure
            // ends, and that value stops the loop.
            val index = composite.decodeElementIndex(descriptor)
            when (index) {
                -1 -> break
                0 -> {
                    // Each element sets its own bit, bit n being 1 shl n, so index 0 gives 1 and
                    // index 8 gives 256.
                    seen = (seen or 1)
                    window = composite.decodeNullableSerializableElement(descriptor, 0, StringSerializer, window)
                }
                1 -> {
                    title = composite.decodeStringElement(descriptor, 1)
                    seen = (seen or 2)
                }
                2 -> {
                    modality = composite.decodeSerializableElement(descriptor, 2, lazySerializers[2].value as KSerializer<WindowModality>, modality)
                    seen = (seen or 4)
                }
                3 -> {
                    focused = composite.decodeBooleanElement(descriptor, 3)
                    seen = (seen or 8)
                }
                4 -> {
                    showing = composite.decodeBooleanElement(descriptor, 4)
                    seen = (seen or 16)
                }
                5 -> {
                    bounds = composite.decodeSerializableElement(descriptor, 5, ScreenBoundsSerializer, bounds)
                    seen = (seen or 32)
                }
                6 -> {
                    owner = composite.decodeNullableSerializableElement(descriptor, 6, StringSerializer, owner)
                    seen = (seen or 64)
                }
                7 -> {
                    kind = composite.decodeSerializableElement(descriptor, 7, lazySerializers[7].value as KSerializer<WindowKind>, kind)
                    seen = (seen or 128)
                }
                8 -> {
                    message = composite.decodeNullableSerializableElement(descriptor, 8, StringSerializer, message)
                    seen = (seen or 256)
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // The structure is closed only after the last element has been read, on both the
        // sequential path and the loop.
        composite.endStructure(descriptor)
        // The constructor gets the seen mask first and then the values in index order.
        return WindowInfo(seen, window, title, modality, focused, showing, bounds, owner, kind, message, null)
    }

    /**
     * Returns the element serializers in descriptor index order, 0 to 8.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val lazySerializers = WindowInfo.serializers
        // The nullable string serializers for window, owner and message match the
        // decodeNullableSerializableElement calls in deserialize.
        return arrayOf(StringSerializer.nullable, StringSerializer, lazySerializers[2].value, BooleanSerializer, BooleanSerializer, ScreenBoundsSerializer, StringSerializer.nullable, lazySerializers[7].value, StringSerializer.nullable)
    }
}
