/*
 * Serializes UiListWindowsResult as three elements: the required windows list, and the optional,
 * nullable modalInTheWay and chooserInTheWay. Each element's description sits on its descriptor
 * entry, so the blocking rules travel with the schema. Writing goes through
 * UiListWindowsResult.write. Reading fills up to three locals, sets one bit per element seen, and
 * passes the mask to the constructor, which can then tell an omitted optional from one that was
 * sent.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.window.ChooserInfo
import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowInfo
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiListWindowsResult
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

public object UiListWindowsResultSerializer : GeneratedSerializer<UiListWindowsResult> {
  override val descriptor: SerialDescriptor
  init {
    // Element count 3 must equal the three addElement calls, whose order fixes indexes 0, 1 and 2.
    val serialDesc = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiListWindowsResult", UiListWindowsResultSerializer, 3)
    serialDesc.addElement("windows", isOptional = false)
    serialDesc.pushAnnotation(AiToolDescriptionAnnotation24("Showing windows, in the order they were shown"))
    // isOptional lets the input omit this element, in which case its bit stays clear in the mask.
    serialDesc.addElement("modalInTheWay", isOptional = true)
    serialDesc.pushAnnotation(AiToolDescriptionAnnotation24(
        "The topmost modal window; absent if none. A call is refused while a modal window blocks the window it aims at, or, aiming at no window, while any modal window shows. APPLICATION_MODAL blocks the windows shown before it, WINDOW_MODAL its owner window hierarchy; neither blocks itself, later modal windows, or their popups and owned windows"))
    serialDesc.addElement("chooserInTheWay", isOptional = true)
    serialDesc.pushAnnotation(AiToolDescriptionAnnotation24(
        "The file or directory chooser the app waits on; absent if none. While set, a call that changes the screen is refused until ui_answer_file_chooser answers it; a read-only call follows the modalInTheWay rule"))
    serialDesc.pushClassAnnotation(AiToolModelAnnotation36())
    descriptor = serialDesc
  }

  override fun childSerializers(): Array<KSerializer<*>> {
    val serializers = UiListWindowsResult.lazyChildSerializers()
    // Order must follow the element indexes: the list serializer from the lazy table at 0, then
    // nullable wrappers for the optional elements at 1 and 2.
    return arrayOf(serializers[0].value,
        WindowInfoSerializer.nullable, ChooserInfoSerializer.nullable)
  }

  public override fun serialize(encoder: Encoder, `value`: UiListWindowsResult) {
    val desc = descriptor
    val output = encoder.beginStructure(desc)
    UiListWindowsResult.write(`value`, output, desc)
    output.endStructure(desc)
  }

  @Suppress("UNCHECKED_CAST")
  public override fun deserialize(decoder: Decoder): UiListWindowsResult {
    var bitField0: Int = 0
    var field0: List<WindowInfo>? = null
    var field1: WindowInfo? = null
    var field2: ChooserInfo? = null
    val desc = descriptor
    val input = decoder.beginStructure(desc)
    val serializers = UiListWindowsResult.lazyChildSerializers()
    var block: Boolean
    // Sequential decoding reads all three elements in index order and marks every bit, so the mask
    // ends as 0b111.
    if (input.decodeSequentially()) {
      block = false
      field0 = input.decodeSerializableElement(desc, 0, serializers[0].value as DeserializationStrategy<List<WindowInfo>>, field0)
      bitField0 = bitField0 or 0b1
      // The nullable decode accepts an explicit null, and the previous value is passed along for
      // formats that merge.
      field1 = input.decodeNullableSerializableElement(desc, 1, WindowInfoSerializer,
          field1)
      bitField0 = bitField0 or 0b10
      field2 = input.decodeNullableSerializableElement(desc, 2, ChooserInfoSerializer, field2)
      bitField0 = bitField0 or 0b100
    } else {
      block = true
      while (block) {
        // In random-order decoding each index sets only its own bit, so input holding just windows
        // yields mask 0b1 and leaves both optionals null.
        when (val index = input.decodeElementIndex(desc)) {
          -1 -> block = false
          0 -> {
            field0 = input.decodeSerializableElement(desc, 0, serializers[0].value as DeserializationStrategy<List<WindowInfo>>, field0)
            bitField0 = bitField0 or 0b1
          }
          1 -> {
            field1 = input.decodeNullableSerializableElement(desc, 1, WindowInfoSerializer,
                field1)
            bitField0 = bitField0 or 0b10
          }
          2 -> {
            field2 = input.decodeNullableSerializableElement(desc, 2, ChooserInfoSerializer, field2)
            bitField0 = bitField0 or 0b100
          }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    input.endStructure(desc)
    return UiListWindowsResult(bitField0, field0, field1, field2, null)
  }
}
