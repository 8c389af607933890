/*
 * Reads and writes UiDragResult through kotlinx.serialization with seven elements: kind,
 * transferMode, scrolledIntoView, windows, idle, pending and openedWindowTree. The descriptor
 * fixes their indices, optionality and description texts. encode delegates element writing to
 * UiDragResult.writeSelf. decode gathers elements into locals plus a seen bit mask, then hands
 * both to the UiDragResult constructor. Serializers for kind, transferMode, pending and
 * openedWindowTree come from UiDragResult.getChildSerializers at indices 0, 1, 5 and 6, while
 * windows uses WindowsChangedSerializer directly.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.input.drag.DragKind
import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.DragTransferMode
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiDragResult
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object UiDragResultSerializer : GeneratedSerializer<UiDragResult> {

    /**
     * Only windows, index 3, is required, and it gets no description annotation; the other six are
     * optional. Each pushAnnotation belongs to the element added just before it, so the text after
     * idle describes idle, not windows.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiDragResult", this, 7).also {
        it.addElement("kind", true)
        it.pushAnnotation(ToolDescriptionImpl6(value = "PLAIN for a press-drag-release, DRAG_AND_DROP where the source started a platform drag-and-drop; absent if windows.blockedOn is set"))
        it.addElement("transferMode", true)
        it.pushAnnotation(ToolDescriptionImpl6(value = "For a drag-and-drop, the mode its drop completed with; absent where no target took the drop, for a plain drag, or if windows.blockedOn is set"))
        it.addElement("scrolledIntoView", true)
        it.pushAnnotation(ToolDescriptionImpl6(value = "true where a diagram element was scrolled into view before the drag, as diagram_scroll_to scrolls it; absent otherwise, or if windows.blockedOn is set"))
        it.addElement("windows", false)
        it.addElement("idle", true)
        it.pushAnnotation(ToolDescriptionImpl6(value = "Whether the app went idle within the wait after the action; if false, pending says what still ran, and wait_until_idle waits on"))
        it.addElement("pending", true)
        it.pushAnnotation(ToolDescriptionImpl6(value = "What still ran, or ran last before a quiet stretch, in wait_until_idle's forms; absent if idle"))
        it.addElement("openedWindowTree", true)
        it.pushAnnotation(ToolDescriptionImpl6(value = "Where a window opened: its tree as ui_get_scene_graph answers it with its defaults, one entry per window: the modal window on top where the call opened it, otherwise every window the call opened that still shows, popups aside. Absent where none did, or with returnOpenedWindowTree false"))
        // Applied to the whole descriptor rather than to openedWindowTree.
        it.pushClassAnnotation(AiToolModelAnnotation25())
    }

    fun encode(encoder: Encoder, `value`: UiDragResult) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        // Writing the seven elements is left to UiDragResult.writeSelf inside one structure.
        UiDragResult.writeSelf(`value`, output, desc)
        output.endStructure(desc)
    }

    @Suppress("UNCHECKED_CAST")
    fun decode(decoder: Decoder): UiDragResult {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        var reading: Boolean = true
        // bit i set once element i was read
        var seen: Int = 0
        var kind: DragKind? = null
        var transferMode: DragTransferMode? = null
        // All locals start null, the Booleans included, so an element that never arrives reaches
        // the constructor as null with its bit clear.
        var scrolledIntoView: Boolean? = null
        // Stays null if index 3 never arrives; decode adds no check of its own, and only bit 8
        // records whether it was read.
        var windows: WindowsChanged? = null
        var idle: Boolean? = null
        var pending: List<*>? = null
        var openedWindowTree: List<*>? = null
        // Lazily created serializers owned by UiDragResult; only indices 0, 1, 5 and 6 are used
        // here, matching the element positions they decode.
        val lazySerializers = UiDragResult.getChildSerializers()
        // In sequential mode the format guarantees all seven elements in index order, so every bit
        // ends set and seen = 0x7F.
        if (input.decodeSequentially()) {
            kind = input.decodeNullableSerializableElement(desc, 0, lazySerializers[0].value as DeserializationStrategy<DragKind?>, kind)
            seen = seen or 1
            transferMode = input.decodeNullableSerializableElement(desc, 1, lazySerializers[1].value as DeserializationStrategy<DragTransferMode?>, transferMode)
            seen = seen or 2
            scrolledIntoView = input.decodeNullableSerializableElement(desc, 2, Boolean.serializer(), scrolledIntoView)
            seen = seen or 4
            // windows is the one element read with the non-nullable decodeSerializableElement.
            windows = input.decodeSerializableElement(desc, 3, WindowsChangedSerializer, windows)
            seen = seen or 8
            idle = input.decodeNullableSerializableElement(desc, 4, Boolean.serializer(), idle)
            seen = seen or 0x10
            pending = input.decodeNullableSerializableElement(desc, 5, lazySerializers[5].value as DeserializationStrategy<List<*>?>, pending)
            seen = seen or 0x20
            openedWindowTree = input.decodeNullableSerializableElement(desc, 6, lazySerializers[6].value as DeserializationStrategy<List<*>?>, openedWindowTree)
            seen = seen or 0x40
        } else {
            while (reading) {
                // -1 ends the loop; elements may come in any order, a repeated index is decoded
                // again, and any index above 6 raises UnknownFieldException.
                when (val index = input.decodeElementIndex(desc)) {
                    -1 -> {
                        reading = false
                    }
                    0 -> {
                        kind = input.decodeNullableSerializableElement(desc, 0, lazySerializers[0].value as DeserializationStrategy<DragKind?>, kind)
                        seen = seen or 1
                    }
                    1 -> {
                        transferMode = input.decodeNullableSerializableElement(desc, 1, lazySerializers[1].value as DeserializationStrategy<DragTransferMode?>, transferMode)
                        seen = seen or 2
                    }
                    2 -> {
                        scrolledIntoView = input.decodeNullableSerializableElement(desc, 2, Boolean.serializer(), scrolledIntoView)
                        seen = seen or 4
                    }
                    3 -> {
                        windows = input.decodeSerializableElement(desc, 3, WindowsChangedSerializer, windows)
                        seen = seen or 8
                    }
                    4 -> {
                        idle = input.decodeNullableSerializableElement(desc, 4, Boolean.serializer(), idle)
                        seen = seen or 0x10
                    }
                    5 -> {
                        pending = input.decodeNullableSerializableElement(desc, 5, lazySerializers[5].value as DeserializationStrategy<List<*>?>, pending)
                        seen = seen or 0x20
                    }
                    6 -> {
                        openedWindowTree = input.decodeNullableSerializableElement(desc, 6, lazySerializers[6].value as DeserializationStrategy<List<*>?>, openedWindowTree)
                        seen = seen or 0x40
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(desc)
        // Example: a reply with only windows and idle gives seen = 8 or 0x10 = 0x18, leaving kind,
        // transferMode, scrolledIntoView, pending and openedWindowTree null.
        return UiDragResult(seen, kind, transferMode, scrolledIntoView, windows, idle, pending, openedWindowTree, null)
    }

    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> {
        val lazySerializers = UiDragResult.getChildSerializers()
        // Order must match descriptor indices 0 to 6; every entry is wrapped nullable except
        // WindowsChangedSerializer at index 3.
        return arrayOf<KSerializer<*>>((lazySerializers[0].value as KSerializer<Any>).nullable, (lazySerializers[1].value as KSerializer<Any>).nullable, Boolean.serializer().nullable, WindowsChangedSerializer, Boolean.serializer().nullable, (lazySerializers[5].value as KSerializer<Any>).nullable, (lazySerializers[6].value as KSerializer<Any>).nullable)
    }

    /**
     * Interface entry points; they only route to encode and decode.
     */
    override fun `serialize`(encoder: Encoder, `value`: UiDragResult): Unit = encode(encoder, value)

    override fun deserialize(decoder: Decoder): UiDragResult = decode(decoder)
}
