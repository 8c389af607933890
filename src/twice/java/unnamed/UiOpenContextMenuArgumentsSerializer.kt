/*
 * Converts UiOpenContextMenuArguments to and from kotlinx.serialization formats and describes its
 * five elements, each with a description annotation. write hands the element writing to
 * UiOpenContextMenuArguments.write inside one structure. read gathers the fields plus a bitmask of
 * which ones arrived and passes both to the class's constructor. The descriptor's element order,
 * the indices in read and the order of childSerializers must agree, because index i means the same
 * element in each.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiOpenContextMenuArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public object UiOpenContextMenuArgumentsSerializer : GeneratedSerializer<UiOpenContextMenuArguments> {
  /**
   * Five is the element count. addElement's flag says whether the element may be absent, so only
   * target is required. Each pushAnnotation attaches to the element added just before it, so a
   * description must follow its own addElement.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiOpenContextMenuArguments", this, 5).apply {
    addElement("target", false)
    pushAnnotation(AiToolDescriptionAnnotation25("Address, as ui_click takes it; a menu item or a text position is refused"))
    addElement("element", true)
    pushAnnotation(AiToolDescriptionAnnotation25("Free text for the log; not used for lookup"))
    addElement("x", true)
    pushAnnotation(AiToolDescriptionAnnotation25("With y: the point to open at, in the target's coordinates from its top left, e.g. on a canvas; the center by default. Refused for diagram and web elements"))
    addElement("y", true)
    pushAnnotation(AiToolDescriptionAnnotation25("With x: the point's vertical coordinate"))
    addElement("returnOpenedWindowTree", true)
    pushAnnotation(AiToolDescriptionAnnotation25("false leaves openedWindowTree out; windows is answered either way"))
    // Attached to the class as a whole rather than to the last element, y.
    pushClassAnnotation(AiToolModelAnnotation24())
  }

  public fun write(encoder: Encoder, `value`: UiOpenContextMenuArguments): Unit {
    val descriptor = this.descriptor
    val composite = encoder.beginStructure(descriptor)
    UiOpenContextMenuArguments.write(`value`, composite, descriptor)
    composite.endStructure(descriptor)
  }

  @Suppress("NAME_SHADOWING")
  public fun read(decoder: Decoder): UiOpenContextMenuArguments {
    // Bit i is set once element i is decoded; input with only target and x yields 0b101, that is
    // 5, and an absent target leaves bit 0 clear.
    var bitMask0: Int = 0
    var field0: Address? = null
    var field1: String? = null
    var field2: Double? = null
    var field3: Double? = null
    var field4: Boolean = false
    val descriptor = this.descriptor
    val composite = decoder.beginStructure(descriptor)
    // True when the format guarantees every element in descriptor order, so each is read once by
    // its index without asking decodeElementIndex, and all five bits end up set.
    if (composite.decodeSequentially()) {
      field0 = composite.decodeSerializableElement(descriptor, 0, AddressSerializer, field0)
      bitMask0 = bitMask0 or (1 shl 0)
      field1 = composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer, field1)
      bitMask0 = bitMask0 or (1 shl 1)
      field2 = composite.decodeNullableSerializableElement(descriptor, 2, DoubleSerializer, field2)
      bitMask0 = bitMask0 or (1 shl 2)
      field3 = composite.decodeNullableSerializableElement(descriptor, 3, DoubleSerializer, field3)
      bitMask0 = bitMask0 or (1 shl 3)
      field4 = composite.decodeBooleanElement(descriptor, 4)
      bitMask0 = bitMask0 or (1 shl 4)
    } else {
      var loop: Boolean = true
      while (loop) {
        // -1 is CompositeDecoder.DECODE_DONE and ends the loop. A repeated index decodes again and
        // overwrites the field, and any index not listed throws UnknownFieldException.
        when (val index = composite.decodeElementIndex(descriptor)) {
          -1 -> loop = false
          0 -> {
            field0 = composite.decodeSerializableElement(descriptor, 0, AddressSerializer, field0)
            bitMask0 = bitMask0 or (1 shl 0)
          }
          1 -> {
            field1 = composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer, field1)
            bitMask0 = bitMask0 or (1 shl 1)
          }
          2 -> {
            field2 = composite.decodeNullableSerializableElement(descriptor, 2, DoubleSerializer, field2)
            bitMask0 = bitMask0 or (1 shl 2)
          }
          3 -> {
            field3 = composite.decodeNullableSerializableElement(descriptor, 3, DoubleSerializer, field3)
            bitMask0 = bitMask0 or (1 shl 3)
          }
          4 -> {
            field4 = composite.decodeBooleanElement(descriptor, 4)
            bitMask0 = bitMask0 or (1 shl 4)
          }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    // Closes the structure opened above, after either branch, so the format can finish reading the
    // object before construction.
    composite.endStructure(descriptor)
    // The mask tells the constructor which fields were present, so it can apply defaults and report missing ones
    return UiOpenContextMenuArguments(bitMask0, field0, field1, field2, field3, field4, null)
  }

  /**
   * Element order is 0 to 4. The nullable wrappers on 1 to 3 match the nullable decode calls in
   * read, while target and returnOpenedWindowTree stay non-null.
   */
  public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    AddressSerializer,
    StringSerializer.nullable,
    DoubleSerializer.nullable,
    DoubleSerializer.nullable,
    BooleanSerializer,
  )

  /**
   * Forwarding only, so read and write are the one place to change the logic.
   */
  public override fun deserialize(decoder: Decoder): UiOpenContextMenuArguments = read(decoder)

  public override fun serialize(encoder: Encoder, `value`: UiOpenContextMenuArguments): Unit =
      write(encoder, `value`)
}
