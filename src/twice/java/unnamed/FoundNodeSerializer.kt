/*
 * Converts FoundNode to and from a structured format through a descriptor of 19 elements, each
 * with its property name, an optional flag and an AiToolDescription text, plus an AiToolModelStamp
 * on the class. Writing runs through encode, which opens a structure and lets FoundNode's own
 * write method emit the fields against this descriptor. Reading runs through decode, which
 * collects each element into a local, records in a bit mask which indices arrived, and hands mask
 * and values to a FoundNode constructor. childSerializers lists one serializer per element. The
 * index order in the descriptor, decode and childSerializers must stay aligned, or values land in
 * the wrong fields.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.find.SceneRole
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import com.alravia.dbschema.ai.mcp.puppet.screen.scene.FoundNode
import com.alravia.dbschema.ai.mcp.puppet.screen.scene.ViewCellAddress
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.serializer

@Deprecated(message = "This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
public object FoundNodeSerializer : GeneratedSerializer<FoundNode> {
  /**
   * Element i added here is index i in decode and childSerializers, and the count 19 must equal
   * the number of addElement calls. The second argument marks an element optional; only role
   * passes false. Each pushAnnotation attaches to the element added just before it, so moving an
   * addElement without its annotation shifts the descriptions onto other fields.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.screen.scene.FoundNode", this, 19).apply {
    addElement("path", true)
    pushAnnotation(AiToolDescriptionAnnotation18("""The shortest id path that names this node alone, to copy into a target's id; absent for a node with no id, and for one no path names alone"""))
    addElement("id", true)
    pushAnnotation(AiToolDescriptionAnnotation18("""The node's own id; absent where it carries none"""))
    // role is the one element marked as required.
    addElement("role", false)
    pushAnnotation(AiToolDescriptionAnnotation18("""The kind of node, one per control class; PANE for any other container and NODE for anything else"""))
    addElement("text", true)
    pushAnnotation(AiToolDescriptionAnnotation18("""What the node shows; absent where the node shows no text of its own"""))
    addElement("value", true)
    pushAnnotation(AiToolDescriptionAnnotation18("""What the node holds; absent for a node that holds no value"""))
    // enabled, visible and focused (indices 5 to 7) are optional, yet they are decoded as plain
    // booleans rather than nullable ones.
    addElement("enabled", true)
    pushAnnotation(AiToolDescriptionAnnotation18("""Whether the node takes input: false when it or an ancestor is disabled; absent when true"""))
    addElement("visible", true)
    pushAnnotation(AiToolDescriptionAnnotation18("""Whether the node and every ancestor above it are visible; absent when true"""))
    addElement("focused", true)
    pushAnnotation(AiToolDescriptionAnnotation18("""Whether the node holds the keyboard focus; absent when false"""))
    addElement("selected", true)
    pushAnnotation(AiToolDescriptionAnnotation18("""For a check box, a toggle or radio button, a tab, and a cell of a view: whether it is selected; absent for every other node"""))
    addElement("itemCount", true)
    pushAnnotation(AiToolDescriptionAnnotation18("""For a list, table, tree or tree table: how many rows it has; for a combo box or a choice box, how many items it has; absent for every other node"""))
    addElement("items", true)
    pushAnnotation(AiToolDescriptionAnnotation18("""For a combo box or a choice box: the display text of its items, the first 50 of them, which itemCount gives the total of; absent for every other node"""))
    addElement("cell", true)
    pushAnnotation(AiToolDescriptionAnnotation18("""For a rendered row or cell of a view, and for the one control that a cell draws: the cell address that names it, to copy into a target; absent for every other node"""))
    addElement("bounds", true)
    pushAnnotation(AiToolDescriptionAnnotation18("""The node's rectangle in screen coordinates, present only when BOUNDS is in properties"""))
    addElement("styleClass", true)
    pushAnnotation(AiToolDescriptionAnnotation18("""The node's style classes, present only when STYLE_CLASS is in properties"""))
    addElement("tooltip", true)
    pushAnnotation(AiToolDescriptionAnnotation18("""The node's tooltip text, present only when TOOLTIP is in properties; absent as well where the node carries no tooltip"""))
    addElement("promptText", true)
    pushAnnotation(AiToolDescriptionAnnotation18("""The prompt text of a text input, a spinner, or a combo box, date picker or color picker, present only when PROMPT_TEXT is in properties; absent as well where the node has none, or is not one of those controls"""))
    addElement("editable", true)
    pushAnnotation(AiToolDescriptionAnnotation18("""Whether a text input, a spinner, or a combo box, date picker or color picker is editable, present only when EDITABLE is in properties; absent as well where the node is none of those controls"""))
    addElement("parentPath", true)
    pushAnnotation(AiToolDescriptionAnnotation18("""The path of the nearest ancestor a path names; absent where no ancestor has one"""))
    addElement("siblingTexts", true)
    pushAnnotation(AiToolDescriptionAnnotation18("""The texts of the parent's kept children, this match excluded, at most ten; absent when there are none"""))
    
    // Attached to the class as a whole, not to siblingTexts, even though it follows that element's
    // annotation.
    pushClassAnnotation(AiToolModelStamp())
  }

  /**
   * beginStructure and endStructure must bracket the write; FoundNode's write method gets the same
   * descriptor so its element indices match the ones here.
   */
  public fun encode(encoder: Encoder, value: FoundNode) {
    val compositeOutput = encoder.beginStructure(descriptor)
    FoundNode.`write$Self$DBSchemaMCP`(value, compositeOutput, descriptor)
    compositeOutput.endStructure(descriptor)
  }

  /**
   * Both write entry points share encode.
   */
  override fun serialize(encoder: Encoder, value: FoundNode) = encode(encoder, value)

  public fun decode(decoder: Decoder): FoundNode {
    // one bit per element index, set when that element was read
    var bitMask0: Int = 0
    // Each local starts at null, or at false for the three plain booleans; an element missing from
    // the input keeps that start value and leaves its bit clear, so the constructor receives both.
    var local0: String? = null
    var local1: String? = null
    var local2: SceneRole? = null
    var local3: String? = null
    var local4: String? = null
    // Read with decodeBooleanElement, so these three carry no null, unlike selected at index 8.
    var local5: Boolean = false
    var local6: Boolean = false
    var local7: Boolean = false
    var local8: Boolean? = null
    var local9: Int? = null
    var local10: List<String>? = null
    var local11: ViewCellAddress? = null
    var local12: ScreenBounds? = null
    var local13: List<String>? = null
    var local14: String? = null
    var local15: String? = null
    var local16: Boolean? = null
    var local17: String? = null
    // siblingTexts is decoded with a non-nullable list strategy; this local stays null only when
    // the element never arrives.
    var local18: List<String>? = null
    val compositeInput = decoder.beginStructure(descriptor)
    // Supplies the serializers for indices 2, 10, 13 and 18, the only slots this method reads from
    // the array.
    val typeParametersSerializers: Array<Lazy<KSerializer<*>>> = FoundNode.`typeParametersSerializers$DBSchemaMCP`()
    // When the format reports sequential decoding, it promises every element in index order, so
    // each is read once without asking for indices. Every bit then gets set: bits 0 to 18 give a
    // mask of 0x7FFFF, that is 524287.
    if (compositeInput.decodeSequentially()) {
      // The current local is passed as the previous value; in this branch it is still null.
      local0 = compositeInput.decodeNullableSerializableElement(descriptor, 0, serializer<String?>(), local0)
      bitMask0 = bitMask0 or 0x00000001
      local1 = compositeInput.decodeNullableSerializableElement(descriptor, 1, serializer<String?>(), local1)
      bitMask0 = bitMask0 or 0x00000002
      // role uses a non-nullable strategy, unlike path and id around it.
      local2 = compositeInput.decodeSerializableElement(descriptor, 2, typeParametersSerializers[2].value as DeserializationStrategy<SceneRole>, local2)
      bitMask0 = bitMask0 or 0x00000004
      local3 = compositeInput.decodeNullableSerializableElement(descriptor, 3, serializer<String?>(), local3)
      bitMask0 = bitMask0 or 0x00000008
      local4 = compositeInput.decodeNullableSerializableElement(descriptor, 4, serializer<String?>(), local4)
      bitMask0 = bitMask0 or 0x00000010
      local5 = compositeInput.decodeBooleanElement(descriptor, 5)
      bitMask0 = bitMask0 or 0x00000020
      local6 = compositeInput.decodeBooleanElement(descriptor, 6)
      bitMask0 = bitMask0 or 0x00000040
      local7 = compositeInput.decodeBooleanElement(descriptor, 7)
      bitMask0 = bitMask0 or 0x00000080
      local8 = compositeInput.decodeNullableSerializableElement(descriptor, 8, serializer<Boolean?>(), local8)
      bitMask0 = bitMask0 or 0x00000100
      local9 = compositeInput.decodeNullableSerializableElement(descriptor, 9, serializer<Int?>(), local9)
      bitMask0 = bitMask0 or 0x00000200
      local10 = compositeInput.decodeNullableSerializableElement(descriptor, 10, typeParametersSerializers[10].value as DeserializationStrategy<List<String>?>, local10)
      bitMask0 = bitMask0 or 0x00000400
      local11 = compositeInput.decodeNullableSerializableElement(descriptor, 11, serializer<ViewCellAddress?>(), local11)
      bitMask0 = bitMask0 or 0x00000800
      local12 = compositeInput.decodeNullableSerializableElement(descriptor, 12, serializer<ScreenBounds?>(), local12)
      bitMask0 = bitMask0 or 0x00001000
      local13 = compositeInput.decodeNullableSerializableElement(descriptor, 13, typeParametersSerializers[13].value as DeserializationStrategy<List<String>?>, local13)
      bitMask0 = bitMask0 or 0x00002000
      local14 = compositeInput.decodeNullableSerializableElement(descriptor, 14, serializer<String?>(), local14)
      bitMask0 = bitMask0 or 0x00004000
      local15 = compositeInput.decodeNullableSerializableElement(descriptor, 15, serializer<String?>(), local15)
      bitMask0 = bitMask0 or 0x00008000
      local16 = compositeInput.decodeNullableSerializableElement(descriptor, 16, serializer<Boolean?>(), local16)
      bitMask0 = bitMask0 or 0x00010000
      local17 = compositeInput.decodeNullableSerializableElement(descriptor, 17, serializer<String?>(), local17)
      bitMask0 = bitMask0 or 0x00020000
      local18 = compositeInput.decodeSerializableElement(descriptor, 18, typeParametersSerializers[18].value as DeserializationStrategy<List<String>>, local18)
      bitMask0 = bitMask0 or 0x00040000
    } else {
      // Otherwise the decoder names each next index itself, so elements may come in any order or
      // not at all. A repeated index decodes again with the earlier value passed in, and the
      // result replaces the local.
      var loop = true
      while(loop) {
        // Example: input holding only role "PANE" and text "OK" yields indices 2, then 3, then
        // DECODE_DONE, leaving mask 0x4 | 0x8 = 0xC. An index outside 0 to 18 that is not
        // DECODE_DONE throws UnknownFieldException.
        when (val index = compositeInput.decodeElementIndex(descriptor)) {
          0 -> {
               local0 = compositeInput.decodeNullableSerializableElement(descriptor, 0, serializer<String?>(), local0)
               bitMask0 = bitMask0 or 0x00000001
          }
          1 -> {
               local1 = compositeInput.decodeNullableSerializableElement(descriptor, 1, serializer<String?>(), local1)
               bitMask0 = bitMask0 or 0x00000002
          }
          2 -> {
               local2 = compositeInput.decodeSerializableElement(descriptor, 2, typeParametersSerializers[2].value as DeserializationStrategy<SceneRole>, local2)
               bitMask0 = bitMask0 or 0x00000004
          }
          3 -> {
               local3 = compositeInput.decodeNullableSerializableElement(descriptor, 3, serializer<String?>(), local3)
               bitMask0 = bitMask0 or 0x00000008
          }
          4 -> {
               local4 = compositeInput.decodeNullableSerializableElement(descriptor, 4, serializer<String?>(), local4)
               bitMask0 = bitMask0 or 0x00000010
          }
          5 -> {
               local5 = compositeInput.decodeBooleanElement(descriptor, 5)
               bitMask0 = bitMask0 or 0x00000020
          }
          6 -> {
               local6 = compositeInput.decodeBooleanElement(descriptor, 6)
               bitMask0 = bitMask0 or 0x00000040
          }
          7 -> {
               local7 = compositeInput.decodeBooleanElement(descriptor, 7)
               bitMask0 = bitMask0 or 0x00000080
          }
          8 -> {
               local8 = compositeInput.decodeNullableSerializableElement(descriptor, 8, serializer<Boolean?>(), local8)
               bitMask0 = bitMask0 or 0x00000100
          }
          9 -> {
               local9 = compositeInput.decodeNullableSerializableElement(descriptor, 9, serializer<Int?>(), local9)
               bitMask0 = bitMask0 or 0x00000200
          }
          10 -> {
               local10 = compositeInput.decodeNullableSerializableElement(descriptor, 10, typeParametersSerializers[10].value as DeserializationStrategy<List<String>?>, local10)
               bitMask0 = bitMask0 or 0x00000400
          }
          11 -> {
               local11 = compositeInput.decodeNullableSerializableElement(descriptor, 11, serializer<ViewCellAddress?>(), local11)
               bitMask0 = bitMask0 or 0x00000800
          }
          12 -> {
               local12 = compositeInput.decodeNullableSerializableElement(descriptor, 12, serializer<ScreenBounds?>(), local12)
               bitMask0 = bitMask0 or 0x00001000
          }
          13 -> {
               local13 = compositeInput.decodeNullableSerializableElement(descriptor, 13, typeParametersSerializers[13].value as DeserializationStrategy<List<String>?>, local13)
               bitMask0 = bitMask0 or 0x00002000
          }
          14 -> {
               local14 = compositeInput.decodeNullableSerializableElement(descriptor, 14, serializer<String?>(), local14)
               bitMask0 = bitMask0 or 0x00004000
          }
          15 -> {
               local15 = compositeInput.decodeNullableSerializableElement(descriptor, 15, serializer<String?>(), local15)
               bitMask0 = bitMask0 or 0x00008000
          }
          16 -> {
               local16 = compositeInput.decodeNullableSerializableElement(descriptor, 16, serializer<Boolean?>(), local16)
               bitMask0 = bitMask0 or 0x00010000
          }
          17 -> {
               local17 = compositeInput.decodeNullableSerializableElement(descriptor, 17, serializer<String?>(), local17)
               bitMask0 = bitMask0 or 0x00020000
          }
          18 -> {
               local18 = compositeInput.decodeSerializableElement(descriptor, 18, typeParametersSerializers[18].value as DeserializationStrategy<List<String>>, local18)
               bitMask0 = bitMask0 or 0x00040000
          }
          // This marker is the only way the loop ends.
          CompositeDecoder.DECODE_DONE -> {
               loop = false
          }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    // The structure is closed after all reads and before the object is built.
    compositeInput.endStructure(descriptor)
    // The mask goes first, then the 19 values in element order, then a null. Swapping same-typed
    // neighbours such as text (3) and value (4) would still compile and silently exchange the two
    // fields.
    return FoundNode(bitMask0, local0, local1, local2, local3, local4, local5, local6, local7, local8, local9, local10, local11, local12, local13, local14, local15, local16, local17, local18, null)
  }

  /**
   * Both read entry points share decode.
   */
  public override fun deserialize(decoder: Decoder): FoundNode = decode(decoder)

  /**
   * Returns one serializer per element, in descriptor order. Nullable wrappers match the elements
   * decode reads as nullable; indices 5 to 7 use plain BooleanSerializer, and 2 and 18 use the
   * unwrapped entries from the lazy array.
   */
  public override fun childSerializers(): Array<KSerializer<*>> {
    val typeParametersSerializers: Array<Lazy<KSerializer<*>>> = FoundNode.`typeParametersSerializers$DBSchemaMCP`()
    // The casts to KSerializer<Any> at 10 and 13 are there so .nullable can be applied to the list
    // serializers.
    return arrayOf(
      serializer<String>().nullable,
      serializer<String>().nullable,
      typeParametersSerializers[2].value,
      serializer<String>().nullable,
      serializer<String>().nullable,
      BooleanSerializer,
      BooleanSerializer,
      BooleanSerializer,
      serializer<Boolean>().nullable,
      serializer<Int>().nullable,
      (typeParametersSerializers[10].value as KSerializer<Any>).nullable,
      serializer<ViewCellAddress>().nullable,
      serializer<ScreenBounds>().nullable,
      (typeParametersSerializers[13].value as KSerializer<Any>).nullable,
      serializer<String>().nullable,
      serializer<String>().nullable,
      serializer<Boolean>().nullable,
      serializer<String>().nullable,
      typeParametersSerializers[18].value
    )
  }
}
