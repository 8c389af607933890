/*
 * Serializes UiPressKeyResult as six elements: keys and windows are required, while pressedAt,
 * idle, pending and openedWindowTree are optional and nullable. The list serializers for pending
 * and openedWindowTree come from UiPressKeyResult.childSerializers() at indices 4 and 5, read
 * through value and cast. Decoding gathers every element into locals and builds the result once,
 * and encoding goes through UiPressKeyResult.self.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiPressKeyResult
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object UiPressKeyResultSerializer : GeneratedSerializer<UiPressKeyResult> {
  /**
   * Every pushAnnotation describes the element added just before it, so windows, with none
   * following it, carries no description. The count 6 must match the six elements.
   */
  override val descriptor: SerialDescriptor =
    PluginGeneratedSerialDescriptor(
      "com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiPressKeyResult",
      this, 6,
    ).apply {
      addElement("pressedAt", true)
      pushAnnotation(ToolDescriptionAnnotation18("Id path of the focus owner after the key, in the window it went to; absent if nothing is focused, that window closed, or windows.blockedOn is set"))
      addElement("keys", false)
      pushAnnotation(ToolDescriptionAnnotation18("The combination as JavaFX displays it, e.g. \"↵\" for ENTER, or \"⌃S\" for Ctrl+S on macOS"))
      addElement("windows", false)
      addElement("idle", true)
      pushAnnotation(ToolDescriptionAnnotation18("Whether the app went idle within the wait after the action; if false, pending says what still ran, and wait_until_idle waits on"))
      addElement("pending", true)
      pushAnnotation(ToolDescriptionAnnotation18("What still ran, or ran last before a quiet stretch, in wait_until_idle's forms; absent if idle"))
      addElement("openedWindowTree", true)
      pushAnnotation(ToolDescriptionAnnotation18("Where a window opened: its tree as ui_get_scene_graph answers it with its defaults, one entry per window: the modal window on top where the call opened it, otherwise every window the call opened that still shows, popups aside. Absent where none did, or with returnOpenedWindowTree false"))
      pushClassAnnotation(AiToolModelAnnotation40())
    }

  /**
   * The suppression covers the casts of entries 4 and 5 to KSerializer<List<String>>.
   */
  @Suppress("UNCHECKED_CAST")
  override fun deserialize(decoder: Decoder): UiPressKeyResult =
    decoder.decodeStructure(descriptor) {
      var pressedAt: String? = null
      var keys: String? = null
      var windows: WindowsChanged? = null
      var idle: Boolean? = null
      var pending: List<String>? = null
      var openedWindowTree: List<String>? = null

      // In sequential mode all six elements are read in index order; otherwise they arrive in any
      // order and a repeat overwrites the earlier value.
      if (decodeSequentially()) {
        pressedAt = decodeNullableSerializableElement(descriptor, 0, String.serializer(), pressedAt)
        // Indices 1 and 2 use non-nullable reads, matching keys and windows being required.
        keys = decodeStringElement(descriptor, 1)
        windows = decodeSerializableElement(descriptor, 2, WindowsChangedSerializer, windows)
        idle = decodeNullableSerializableElement(descriptor, 3, Boolean.serializer(), idle)
        // Index 4 here matches index 4 of UiPressKeyResult.childSerializers(), the same entry that
        // childSerializers() below wraps as nullable.
        pending = decodeNullableSerializableElement(descriptor, 4, UiPressKeyResult.childSerializers()[4].value as KSerializer<List<String>>, pending)
        openedWindowTree = decodeNullableSerializableElement(descriptor, 5, UiPressKeyResult.childSerializers()[5].value as KSerializer<List<String>>, openedWindowTree)
      } else {
        // Each index maps to one local, an index past 5 throws UnknownFieldException, and
        // DECODE_DONE ends the loop.
        loop@ while (true) {
          when (val index = decodeElementIndex(descriptor)) {
            CompositeDecoder.DECODE_DONE -> break@loop

            0 -> pressedAt = decodeNullableSerializableElement(descriptor, 0, String.serializer(), pressedAt)

            1 -> keys = decodeStringElement(descriptor, 1)

            2 -> windows = decodeSerializableElement(descriptor, 2, WindowsChangedSerializer, windows)

            3 -> idle = decodeNullableSerializableElement(descriptor, 3, Boolean.serializer(), idle)

            4 -> pending = decodeNullableSerializableElement(descriptor, 4, UiPressKeyResult.childSerializers()[4].value as KSerializer<List<String>>, pending)

            5 -> openedWindowTree = decodeNullableSerializableElement(descriptor, 5, UiPressKeyResult.childSerializers()[5].value as KSerializer<List<String>>, openedWindowTree)

            else -> throw UnknownFieldException(index)
          }
        }
      }

      // A missing keys or windows throws MissingFieldException with the serial name, while absent
      // optional elements stay null.
      UiPressKeyResult(
        pressedAt = pressedAt,
        keys = keys ?: throw MissingFieldException("keys", descriptor.serialName),
        windows = windows ?: throw MissingFieldException("windows", descriptor.serialName),
        idle = idle,
        pending = pending,
        openedWindowTree = openedWindowTree,
      )
    }

  override fun serialize(encoder: Encoder, value: UiPressKeyResult) =
    encoder.encodeStructure(descriptor) {
      // Nothing is written here directly; UiPressKeyResult.self writes the elements into this
      // composite encoder against this descriptor.
      UiPressKeyResult.self(value, this, descriptor)
    }

  /**
   * The order follows the descriptor, from index 0 pressedAt through 5 openedWindowTree, with the
   * two lists wrapped as nullable.
   */
  @Suppress("UNCHECKED_CAST")
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    String.serializer().nullable,
    String.serializer(),
    WindowsChangedSerializer,
    Boolean.serializer().nullable,
    (UiPressKeyResult.childSerializers()[4].value as KSerializer<List<String>>).nullable,
    (UiPressKeyResult.childSerializers()[5].value as KSerializer<List<String>>).nullable,
  )
}
