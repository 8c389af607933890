/*
 * Converts UiTypeTextResult to and from kotlinx.serialization formats through a fixed
 * eight-element descriptor. serialize opens a structure and hands it to the class's own
 * write$Self. deserialize reads elements either in one fixed order or by index, records in a bit
 * mask which ones arrived, and passes that mask with the values to the UiTypeTextResult
 * constructor. The element serializers at indices 2, 6 and 7 come from the class's array of lazy
 * child serializers, which deserialize and childSerializers both read; windows always uses
 * WindowsChangedSerializer.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.TypedThrough
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiTypeTextResult
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object WindowsTextResultSerializer : GeneratedSerializer<UiTypeTextResult> {
    /**
     * The order of addElement calls fixes the indices 0 to 7 that deserialize, childSerializers
     * and the mask bits rely on. Each pushAnnotation attaches to the element added just before it.
     * Only windows is added as not optional.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiTypeTextResult", this, 8).apply {
            addElement("value", true)
            pushAnnotation(AiToolDescriptionImpl("Value after typing, Enter and any focus loss; absent for a password field, or if windows.blockedOn is set"))
            addElement("path", true)
            pushAnnotation(AiToolDescriptionImpl("Id path of the control; absent if windows.blockedOn is set"))
            addElement("typedThrough", true)
            pushAnnotation(AiToolDescriptionImpl("For a StyledEditor: KEYS if its key handling inserted the text, MODEL if an IME composition prevented that and the model was used. Absent for other controls, or if windows.blockedOn is set"))
            addElement("committedThrough", true)
            pushAnnotation(AiToolDescriptionImpl("While a session records: \"tab\" where Tab left the single-line field, \"focus-jump\" where the focus was moved off it, as for a multi-line field; absent where Enter or a keystroke had moved the focus already, for a text editor whose completion popup shows, which keeps the focus, outside a session, and if windows.blockedOn is set"))
            // This is a second annotation on committedThrough, because no element was added after
            // that element's description.
            pushAnnotation(VideoOnlyAnnotation())
            addElement("windows", false)
            addElement("idle", true)
            pushAnnotation(AiToolDescriptionImpl("Whether the app went idle within the wait after the action; if false, pending says what still ran, and wait_until_idle waits on"))
            addElement("pending", true)
            pushAnnotation(AiToolDescriptionImpl("What still ran, or ran last before a quiet stretch, in wait_until_idle's forms; absent if idle"))
            addElement("openedWindowTree", true)
            pushAnnotation(AiToolDescriptionImpl("Where a window opened: its tree as ui_get_scene_graph answers it with its defaults, one entry per window: the modal window on top where the call opened it, otherwise every window the call opened that still shows, popups aside. Absent where none did, or with returnOpenedWindowTree false"))
            // This annotation attaches to the descriptor as a whole, not to openedWindowTree.
            pushClassAnnotation(AiToolModelAnnotation())
        }

    /**
     * Writing the elements is left entirely to write$Self; this method only opens and closes the
     * structure around that call.
     */
    override fun serialize(encoder: Encoder, value: UiTypeTextResult) {
        val descriptor = WindowsTextResultSerializer.descriptor
        val localOutput = encoder.beginStructure(descriptor)
        UiTypeTextResult.`write$Self`(value, localOutput, descriptor)
        localOutput.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): UiTypeTextResult {
        val descriptor = WindowsTextResultSerializer.descriptor
        // bit mask of the elements read, handed to the deserialization constructor
        var seen = 0
        // Every local starts as null, so an element missing from the input reaches the constructor
        // as null with its mask bit clear.
        var value: String? = null
        var path: String? = null
        var typedThrough: TypedThrough? = null
        var committedThrough: String? = null
        var windows: WindowsChanged? = null
        var idle: Boolean? = null
        var pending: List<String>? = null
        var openedWindowTree: List<Any>? = null
        val compositeDecoder = decoder.beginStructure(descriptor)
        // The array is indexed like the descriptor, but only slots 2, 6 and 7 are read here. Each
        // slot is a lazy holder whose value is cast to the element's serializer type.
        val lazySerializers = UiTypeTextResult.`access$getChildSerializers$cp`()
        // This branch runs for formats that promise every element in descriptor order. All eight
        // elements are then read exactly once, so seen ends as 0xFF.
        if (compositeDecoder.decodeSequentially()) {
            value = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, String.serializer(), value)
            seen = seen or 1
            path = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, String.serializer(), path)
            seen = seen or 2
            // The cast is unchecked, so it relies on slot 2 of the shared array holding a
            // serializer for TypedThrough.
            typedThrough = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, (lazySerializers[2].value as KSerializer<TypedThrough>), typedThrough)
            seen = seen or 4
            committedThrough = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, String.serializer(), committedThrough)
            seen = seen or 8
            // Unlike the other seven elements, windows is read with the non-null element call.
            windows = compositeDecoder.decodeSerializableElement(descriptor, 4, WindowsChangedSerializer, windows)
            seen = seen or 0x10
            idle = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, Boolean.serializer(), idle)
            seen = seen or 0x20
            pending = compositeDecoder.decodeNullableSerializableElement(descriptor, 6, (lazySerializers[6].value as KSerializer<List<String>>), pending)
            seen = seen or 0x40
            openedWindowTree = compositeDecoder.decodeNullableSerializableElement(descriptor, 7, (lazySerializers[7].value as KSerializer<List<Any>>), openedWindowTree)
            seen = seen or 0x80
        } else {
            // The loop stops only when decodeElementIndex returns -1. Any index outside 0 to 7
            // throws UnknownFieldException.
            var flag = true
            while (
                flag
            ) {
                // If an index repeats, that element is decoded again with its earlier value passed
                // as the previous one. For example, input holding only path and windows gives seen
                // = 2 or 0x10 = 0x12.
                val index = compositeDecoder.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> flag = false
                    0 -> {
                        value = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, String.serializer(), value)
                        seen = seen or 1
                    }
                    1 -> {
                        path = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, String.serializer(), path)
                        seen = seen or 2
                    }
                    2 -> {
                        typedThrough = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, (lazySerializers[2].value as KSerializer<TypedThrough>), typedThrough)
                        seen = seen or 4
                    }
                    3 -> {
                        committedThrough = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, String.serializer(), committedThrough)
                        seen = seen or 8
                    }
                    4 -> {
                        windows = compositeDecoder.decodeSerializableElement(descriptor, 4, WindowsChangedSerializer, windows)
                        seen = seen or 0x10
                    }
                    5 -> {
                        idle = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, Boolean.serializer(), idle)
                        seen = seen or 0x20
                    }
                    6 -> {
                        pending = compositeDecoder.decodeNullableSerializableElement(descriptor, 6, (lazySerializers[6].value as KSerializer<List<String>>), pending)
                        seen = seen or 0x40
                    }
                    7 -> {
                        openedWindowTree = compositeDecoder.decodeNullableSerializableElement(descriptor, 7, (lazySerializers[7].value as KSerializer<List<Any>>), openedWindowTree)
                        seen = seen or 0x80
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // The structure opened above is closed here, after the last element, before the result is
        // built.
        compositeDecoder.endStructure(descriptor)
        // seen is passed ahead of the eight values, and null is passed as the final argument.
        return UiTypeTextResult(seen, value, path, typedThrough, committedThrough, windows, idle, pending, openedWindowTree, null)
    }

    /**
     * The order matches the descriptor indices. Every element except windows is wrapped as
     * nullable, matching the nullable decode calls in deserialize.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val lazySerializers = UiTypeTextResult.`access$getChildSerializers$cp`()
        return arrayOf(
            String.serializer().nullable,
            String.serializer().nullable,
            (lazySerializers[2].value as KSerializer<TypedThrough>).nullable,
            String.serializer().nullable,
            WindowsChangedSerializer,
            Boolean.serializer().nullable,
            (lazySerializers[6].value as KSerializer<List<String>>).nullable,
            (lazySerializers[7].value as KSerializer<List<Any>>).nullable,
        )
    }
}
