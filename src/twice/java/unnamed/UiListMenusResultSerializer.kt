/*
 * Serializes UiListMenusResult as a structure with a single required element, sources, which is a
 * list of MenuSource. The descriptor is built once at object initialization and carries the field
 * description and a class annotation. Writing is delegated to UiListMenusResult.write; reading
 * collects the list and a bit mask of elements seen.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiListMenusResult
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

public object UiListMenusResultSerializer : GeneratedSerializer<UiListMenusResult> {
  override val descriptor: SerialDescriptor
  init {
    // The final argument is the element count, and it must equal the number of addElement calls
    // below.
    val serialDesc = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiListMenusResult", UiListMenusResultSerializer, 1)
    serialDesc.addElement("sources", isOptional = false)
    // pushAnnotation attaches to the most recently added element, here sources.
    serialDesc.pushAnnotation(AiToolDescriptionImpl40("The window's menu bars, menu buttons and showing context menus; with text or regex, only those holding a match"))
    serialDesc.pushClassAnnotation(AiToolModelAnnotation35())
    descriptor = serialDesc
  }

  override fun childSerializers(): Array<KSerializer<*>> {
    // The sources serializer comes from the result class's lazy table at index 0, matching the
    // element's index.
    val serializers = UiListMenusResult.lazyChildSerializers()
    return arrayOf(serializers[0].value)
  }

  public override fun serialize(encoder: Encoder, `value`: UiListMenusResult) {
    val desc = descriptor
    val output = encoder.beginStructure(desc)
    UiListMenusResult.write(`value`, output, desc)
    output.endStructure(desc)
  }

  @Suppress("UNCHECKED_CAST")
  public override fun deserialize(decoder: Decoder): UiListMenusResult {
    var bitField0: Int = 0
    var field0: List<MenuSource>? = null
    val desc = descriptor
    val input = decoder.beginStructure(desc)
    val serializers = UiListMenusResult.lazyChildSerializers()
    var block: Boolean
    // In sequential mode the format delivers elements in declaration order, so sources is read
    // without asking for its index.
    if (input.decodeSequentially()) {
      block = false
      field0 = input.decodeSerializableElement(desc, 0, serializers[0].value as DeserializationStrategy<List<MenuSource>>, field0)
      bitField0 = bitField0 or 0b1
    } else {
      block = true
      while (block) {
        when (val index = input.decodeElementIndex(desc)) {
          -1 -> block = false
          0 -> {
            field0 = input.decodeSerializableElement(desc, 0, serializers[0].value as DeserializationStrategy<List<MenuSource>>, field0)
            bitField0 = bitField0 or 0b1
          }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    input.endStructure(desc)
    // the seen-fields mask lets the constructor report missing required fields
    return UiListMenusResult(bitField0, field0, null)
  }
}
