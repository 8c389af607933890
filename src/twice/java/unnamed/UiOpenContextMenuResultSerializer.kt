/*
 * Converts UiOpenContextMenuResult to and from kotlinx.serialization formats, with the same
 * structure as the arguments serializer but nine elements, of which only windows must be present.
 * Elements 1, 2, 7 and 8 get their serializers from UiOpenContextMenuResult's lazySerializers
 * array, looked up by element index, while the rest use fixed serializers. read tracks which
 * elements arrived in a nine-bit mask and hands it with the fields to the class's constructor.
 * write delegates to UiOpenContextMenuResult.write.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.ContextMenuTrigger
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiOpenContextMenuResult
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

public object UiOpenContextMenuResultSerializer : GeneratedSerializer<UiOpenContextMenuResult> {
  /**
   * Nine elements, indexed 0 to 8 in addElement order. Each pushAnnotation lands on the element
   * just added, and a description follows every element but windows, which keeps none.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiOpenContextMenuResult", this, 9).apply {
    addElement("opened", true)
    pushAnnotation(AiToolDescriptionAnnotation25("Whether a context menu appeared; absent if windows.blockedOn is set"))
    addElement("openedBy", true)
    pushAnnotation(AiToolDescriptionAnnotation25("CONTEXT_MENU_EVENT (a contextMenu or setOnContextMenuRequested handler), SECONDARY_CLICK (e.g. a diagram pane or a text editor) or SECONDARY_PRESS (a menu that the release of a click hides again); absent unless opened"))
    addElement("items", true)
    pushAnnotation(AiToolDescriptionAnnotation25("Menu items with ids, as ui_list_menus renders them; empty without a context menu, absent if windows.blockedOn is set"))
    addElement("owner", true)
    pushAnnotation(AiToolDescriptionAnnotation25("Id path of the control the menu opened on; absent if windows.blockedOn is set"))
    addElement("scrolledIntoView", true)
    pushAnnotation(AiToolDescriptionAnnotation25("true where a diagram element was scrolled into view before the menu opened, as diagram_scroll_to scrolls it; absent otherwise, or if windows.blockedOn is set"))
    // The false flag makes windows required, the only such element here; when it is missing, bit 5
    // stays clear in read.
    addElement("windows", false)
    addElement("idle", true)
    pushAnnotation(AiToolDescriptionAnnotation25("Whether the app went idle within the wait after the action; if false, pending says what still ran, and wait_until_idle waits on"))
    addElement("pending", true)
    pushAnnotation(AiToolDescriptionAnnotation25("What still ran, or ran last before a quiet stretch, in wait_until_idle's forms; absent if idle"))
    addElement("openedWindowTree", true)
    pushAnnotation(AiToolDescriptionAnnotation25("Where a window opened: its tree as ui_get_scene_graph answers it with its defaults, one entry per window: the modal window on top where the call opened it, otherwise every window the call opened that still shows, the menu included. Absent where none did, or with returnOpenedWindowTree false"))
    pushClassAnnotation(AiToolModelAnnotation24())
  }

  public fun write(encoder: Encoder, `value`: UiOpenContextMenuResult): Unit {
    val descriptor = this.descriptor
    val composite = encoder.beginStructure(descriptor)
    // Element values are written by UiOpenContextMenuResult.write inside the structure opened just
    // above and closed just below, with the same descriptor that read uses, so indices line up.
    UiOpenContextMenuResult.write(`value`, composite, descriptor)
    composite.endStructure(descriptor)
  }

  @Suppress("NAME_SHADOWING")
  public fun read(decoder: Decoder): UiOpenContextMenuResult {
    // Bits 0 to 8, one per element. A full object gives 0x1FF, that is 511, while one with just
    // windows and idle gives bits 5 and 6, that is 96.
    var bitMask0: Int = 0
    var field0: Boolean? = null
    var field1: ContextMenuTrigger? = null
    // Held as List<*> since the element type comes only from the lazily resolved serializer; the
    // same holds for field7 and field8.
    var field2: List<*>? = null
    var field3: String? = null
    var field4: Boolean? = null
    var field5: WindowsChanged? = null
    var field6: Boolean? = null
    var field7: List<*>? = null
    var field8: List<*>? = null
    val descriptor = this.descriptor
    val composite = decoder.beginStructure(descriptor)
    // Fetched once per read. lazySerializers[i].value creates on first access or returns the
    // serializer for element i, and only entries 1, 2, 7 and 8 are read here.
    val lazySerializers = UiOpenContextMenuResult.`access$lazySerializers`()
    // Sequential formats supply every element in order, so all nine are read straight through and
    // every bit is set.
    if (composite.decodeSequentially()) {
      field0 = composite.decodeNullableSerializableElement(descriptor, 0, BooleanSerializer, field0)
      bitMask0 = bitMask0 or (1 shl 0)
      field1 =
          composite.decodeNullableSerializableElement(descriptor, 1, lazySerializers[1].value, field1)
      bitMask0 = bitMask0 or (1 shl 1)
      field2 =
          composite.decodeNullableSerializableElement(descriptor, 2, lazySerializers[2].value, field2)
      bitMask0 = bitMask0 or (1 shl 2)
      field3 = composite.decodeNullableSerializableElement(descriptor, 3, StringSerializer, field3)
      bitMask0 = bitMask0 or (1 shl 3)
      field4 = composite.decodeNullableSerializableElement(descriptor, 4, BooleanSerializer, field4)
      bitMask0 = bitMask0 or (1 shl 4)
      // windows is the only element decoded with the non-null call, matching its non-nullable
      // child serializer.
      field5 = composite.decodeSerializableElement(descriptor, 5, WindowsChangedSerializer, field5)
      bitMask0 = bitMask0 or (1 shl 5)
      field6 = composite.decodeNullableSerializableElement(descriptor, 6, BooleanSerializer, field6)
      bitMask0 = bitMask0 or (1 shl 6)
      field7 =
          composite.decodeNullableSerializableElement(descriptor, 7, lazySerializers[7].value, field7)
      bitMask0 = bitMask0 or (1 shl 7)
      field8 =
          composite.decodeNullableSerializableElement(descriptor, 8, lazySerializers[8].value, field8)
      bitMask0 = bitMask0 or (1 shl 8)
    } else {
      var loop: Boolean = true
      while (loop) {
        // -1 ends the loop. Indices may arrive in any order or repeat, a repeat overwriting the
        // field, and any index not listed throws UnknownFieldException.
        when (val index = composite.decodeElementIndex(descriptor)) {
          -1 -> loop = false
          0 -> {
            field0 = composite.decodeNullableSerializableElement(descriptor, 0, BooleanSerializer, field0)
            bitMask0 = bitMask0 or (1 shl 0)
          }
          1 -> {
            field1 = composite.decodeNullableSerializableElement(descriptor, 1, lazySerializers[1].value,
                field1)
            bitMask0 = bitMask0 or (1 shl 1)
          }
          2 -> {
            field2 = composite.decodeNullableSerializableElement(descriptor, 2, lazySerializers[2].value,
                field2)
            bitMask0 = bitMask0 or (1 shl 2)
          }
          3 -> {
            field3 = composite.decodeNullableSerializableElement(descriptor, 3, StringSerializer, field3)
            bitMask0 = bitMask0 or (1 shl 3)
          }
          4 -> {
            field4 = composite.decodeNullableSerializableElement(descriptor, 4, BooleanSerializer, field4)
            bitMask0 = bitMask0 or (1 shl 4)
          }
          5 -> {
            field5 = composite.decodeSerializableElement(descriptor, 5, WindowsChangedSerializer, field5)
            bitMask0 = bitMask0 or (1 shl 5)
          }
          6 -> {
            field6 = composite.decodeNullableSerializableElement(descriptor, 6, BooleanSerializer, field6)
            bitMask0 = bitMask0 or (1 shl 6)
          }
          7 -> {
            field7 = composite.decodeNullableSerializableElement(descriptor, 7, lazySerializers[7].value,
                field7)
            bitMask0 = bitMask0 or (1 shl 7)
          }
          8 -> {
            field8 = composite.decodeNullableSerializableElement(descriptor, 8, lazySerializers[8].value,
                field8)
            bitMask0 = bitMask0 or (1 shl 8)
          }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    // Called after either branch, so the format can finish the object before construction.
    composite.endStructure(descriptor)
    // The mask tells the constructor which fields were present, so it can apply defaults and report missing ones
    return UiOpenContextMenuResult(bitMask0, field0, field1, field2, field3, field4, field5, field6, field7,
        field8, null)
  }

  /**
   * Looks the lazy serializers up again rather than sharing read's copy. The order must match the
   * element indices, with only windows left non-nullable.
   */
  public override fun childSerializers(): Array<KSerializer<*>> {
    val lazySerializers = UiOpenContextMenuResult.`access$lazySerializers`()
    return arrayOf(
        BooleanSerializer.nullable,
        lazySerializers[1].value.nullable,
        lazySerializers[2].value.nullable,
        StringSerializer.nullable,
        BooleanSerializer.nullable,
        WindowsChangedSerializer,
        BooleanSerializer.nullable,
        lazySerializers[7].value.nullable,
        lazySerializers[8].value.nullable,
    )
  }

  /**
   * Forwarding only; changes belong in read and write.
   */
  public override fun deserialize(decoder: Decoder): UiOpenContextMenuResult = read(decoder)

  public override fun serialize(encoder: Encoder, `value`: UiOpenContextMenuResult): Unit =
      write(encoder, `value`)
}
