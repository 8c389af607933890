/*
 * Encodes and decodes UiCloseWindowResult as a seven-element kotlinx.serialization structure. The
 * descriptor fixes the order closed, window, reason, windows, idle, pending, openedWindowTree.
 * Indices 0 to 6 in that order are the ones decodeResult switches on and childSerializers follows.
 * Encoding hands the fields to UiCloseWindowResult.writeSelf. Decoding reads elements in order or
 * by index, records which arrived in a bit mask, and passes the mask with the values to the
 * class's serialization constructor. serialize and deserialize only forward to encodeResult and
 * decodeResult.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowInfo
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiCloseWindowResult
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
object UiCloseWindowResultSerializer : GeneratedSerializer<UiCloseWindowResult> {
    /**
     * The 7 is the element count. Each pushAnnotation attaches to the element added just before
     * it, so windows carries none, and pushClassAnnotation attaches to the class itself.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiCloseWindowResult", this, 7).apply {
            // The second argument marks an element optional, so every element except windows may
            // be absent from the input.
            addElement("closed", true)
            pushAnnotation(AiToolDescriptionAnnotation23("Whether the window closed; absent if windows.blockedOn is set"))
            addElement("window", true)
            pushAnnotation(AiToolDescriptionAnnotation23("The window after the request, with its original id and kind; absent if windows.blockedOn is set"))
            addElement("reason", true)
            pushAnnotation(AiToolDescriptionAnnotation23("Why a dialog stayed open, naming its buttons; absent otherwise"))
            addElement("windows", false)
            addElement("idle", true)
            pushAnnotation(AiToolDescriptionAnnotation23("Whether the app went idle within the wait after the action; if false, pending says what still ran, and wait_until_idle waits on"))
            addElement("pending", true)
            pushAnnotation(AiToolDescriptionAnnotation23("What still ran, or ran last before a quiet stretch, in wait_until_idle's forms; absent if idle"))
            addElement("openedWindowTree", true)
            pushAnnotation(AiToolDescriptionAnnotation23("Where a window opened: its tree as ui_get_scene_graph answers it with its defaults, one entry per window: the modal window on top where the call opened it, otherwise every window the call opened that still shows, popups aside. Absent where none did, or with returnOpenedWindowTree false"))
            pushClassAnnotation(AiToolModelAnnotation30())
        }

    /** Writes the structure into [encoder]. */
    fun encodeResult(encoder: Encoder, value: UiCloseWindowResult) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        // All field writing, including any skipping of optional elements, is left to writeSelf
        // between beginStructure and endStructure.
        UiCloseWindowResult.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    /** Reads a structure from [decoder] into a new instance. */
    fun decodeResult(decoder: Decoder): UiCloseWindowResult {
        val descriptor = descriptor
        // Bit i is set once element i is read. For example, input holding only windows and idle
        // gives 8 + 16 = 24, and a full sequential read gives 127.
        var decodedBits = 0
        var closedField: Boolean? = null
        var windowField: WindowInfo? = null
        var reasonField: String? = null
        var windowsField: WindowsChanged? = null
        var idleField: Boolean? = null
        var pendingField: List<Any?>? = null
        var openedWindowTreeField: List<Any?>? = null
        val input = decoder.beginStructure(descriptor)
        // Entries 5 and 6 supply the serializers for pending and openedWindowTree; the other
        // elements name their serializers directly.
        val childSers = UiCloseWindowResult.getChildSerializers()
        // When the format promises every element in descriptor order, each is read once with no
        // index lookup, so all seven bits get set.
        if (input.decodeSequentially()) {
            closedField = input.decodeNullableSerializableElement(descriptor, 0, Boolean.serializer(), closedField)
            decodedBits = decodedBits or (1 shl 0)
            windowField = input.decodeNullableSerializableElement(descriptor, 1, WindowInfoSerializer, windowField)
            decodedBits = decodedBits or (1 shl 1)
            reasonField = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), reasonField)
            decodedBits = decodedBits or (1 shl 2)
            // windows is the only element read with the non-nullable call, matching its required
            // flag and its plain entry in childSerializers.
            windowsField = input.decodeSerializableElement(descriptor, 3, WindowsChangedSerializer, windowsField)
            decodedBits = decodedBits or (1 shl 3)
            idleField = input.decodeNullableSerializableElement(descriptor, 4, Boolean.serializer(), idleField)
            decodedBits = decodedBits or (1 shl 4)
            pendingField = input.decodeNullableSerializableElement(descriptor, 5, childSers[5].value, pendingField)
            decodedBits = decodedBits or (1 shl 5)
            openedWindowTreeField = input.decodeNullableSerializableElement(descriptor, 6, childSers[6].value, openedWindowTreeField)
            decodedBits = decodedBits or (1 shl 6)
        } else {
            while (true) {
                // Elements may arrive in any order, and some may be missing. The loop reads until
                // the decoder returns -1, its done marker.
                when (val index = input.decodeElementIndex(descriptor)) {
                    -1 -> break
                    0 -> {
                        closedField = input.decodeNullableSerializableElement(descriptor, 0, Boolean.serializer(), closedField)
                        decodedBits = decodedBits or (1 shl 0)
                    }
                    1 -> {
                        windowField = input.decodeNullableSerializableElement(descriptor, 1, WindowInfoSerializer, windowField)
                        decodedBits = decodedBits or (1 shl 1)
                    }
                    2 -> {
                        reasonField = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), reasonField)
                        decodedBits = decodedBits or (1 shl 2)
                    }
                    3 -> {
                        windowsField = input.decodeSerializableElement(descriptor, 3, WindowsChangedSerializer, windowsField)
                        decodedBits = decodedBits or (1 shl 3)
                    }
                    4 -> {
                        idleField = input.decodeNullableSerializableElement(descriptor, 4, Boolean.serializer(), idleField)
                        decodedBits = decodedBits or (1 shl 4)
                    }
                    5 -> {
                        pendingField = input.decodeNullableSerializableElement(descriptor, 5, childSers[5].value, pendingField)
                        decodedBits = decodedBits or (1 shl 5)
                    }
                    6 -> {
                        openedWindowTreeField = input.decodeNullableSerializableElement(descriptor, 6, childSers[6].value, openedWindowTreeField)
                        decodedBits = decodedBits or (1 shl 6)
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Called only after every element has been consumed, as the structure protocol requires.
        input.endStructure(descriptor)
        // Fields never read stay null. seen1 carries the mask, the only record here of which nulls
        // came from absent elements rather than from nulls in the input.
        return UiCloseWindowResult(
            seen1 = decodedBits,
            closed = closedField,
            window = windowField,
            reason = reasonField,
            windows = windowsField,
            idle = idleField,
            pending = pendingField,
            openedWindowTree = openedWindowTreeField,
            serializationConstructorMarker = null
        )
    }

    override fun serialize(encoder: Encoder, value: UiCloseWindowResult) = encodeResult(encoder, value)

    override fun deserialize(decoder: Decoder): UiCloseWindowResult = decodeResult(decoder)

    /**
     * The order follows the descriptor indices. All entries except windows are wrapped as
     * nullable, the same split decodeResult uses.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val childSers = UiCloseWindowResult.getChildSerializers()
        return arrayOf<KSerializer<*>>(Boolean.serializer().nullable, WindowInfoSerializer.nullable, String.serializer().nullable, WindowsChangedSerializer, Boolean.serializer().nullable, childSers[5].value.nullable, childSers[6].value.nullable)
    }
}
