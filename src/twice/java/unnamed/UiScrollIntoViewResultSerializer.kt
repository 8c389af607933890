/*
 * Converts UiScrollIntoViewResult to and from kotlinx.serialization encoders as six elements:
 * visible, reason, bounds, path, scrolledThrough and clipped. The init block builds the descriptor
 * once and attaches a description annotation to each element. serialize goes through write, which
 * lets UiScrollIntoViewResult emit its own elements inside one structure. deserialize goes through
 * read, which gathers the fields plus a bit mask of which were seen and hands both to the class
 * constructor. read and childSerializers share the list serializers held in
 * UiScrollIntoViewResult.childSerializers.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiScrollIntoViewResult
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

// Serializer for UiScrollIntoViewResult; element descriptions are attached as annotations.
@Deprecated(level = DeprecationLevel.HIDDEN, message =
    "This synthesized declaration should not be used directly")
public object UiScrollIntoViewResultSerializer : GeneratedSerializer<UiScrollIntoViewResult> {
  public override val descriptor: SerialDescriptor

  init {
    val serialName =
        "com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiScrollIntoViewResult"
    // The 6 is the element count and must match the six addElement calls below. The boolean in
    // each addElement marks the element optional: only reason and clipped are true.
    val _descriptor = PluginGeneratedSerialDescriptor(serialName, this, 6)
    _descriptor.addElement("visible", false)
    // pushAnnotation attaches to the element added last, so each one must come right after its
    // addElement.
    _descriptor.pushAnnotation(AiToolDescriptionImpl43("Whether a click at the center of bounds reaches it after the scroll"))
    _descriptor.addElement("reason", true)
    _descriptor.pushAnnotation(AiToolDescriptionImpl43("What blocks a click; absent if visible"))
    _descriptor.addElement("bounds", false)
    _descriptor.pushAnnotation(AiToolDescriptionImpl43("Screen bounds after the scroll"))
    _descriptor.addElement("path", false)
    _descriptor.pushAnnotation(AiToolDescriptionImpl43("Id path the address resolved to"))
    _descriptor.addElement("scrolledThrough", false)
    _descriptor.pushAnnotation(AiToolDescriptionImpl43("What was scrolled or selected, in order: the docked pane a tab address selected, then ancestors, innermost first. A cell's row scroll is not listed"))
    _descriptor.addElement("clipped", true)
    // clipped carries two annotations, this marker and the description below.
    _descriptor.pushAnnotation(VideoOnlyAnnotation5())
    _descriptor.pushAnnotation(AiToolDescriptionImpl43("While a video session records, the showing windows that reach outside its canvas, partly or wholly, so its frames cut them off, as video_get_session lists them when the call answered; empty while every showing window lies inside it, absent outside a session"))
    // Annotates the descriptor as a whole, not any element.
    _descriptor.pushClassAnnotation(AiToolModelAnnotation41())
    descriptor = _descriptor
  }

  public fun write(encoder: Encoder, `value`: UiScrollIntoViewResult) {
    var output: CompositeEncoder = encoder.beginStructure(descriptor)
    // The result class writes the element values itself; this method only opens and closes the
    // structure around them.
    UiScrollIntoViewResult.`write`(value, output, descriptor)
    output.endStructure(descriptor)
  }

  public fun read(decoder: Decoder): UiScrollIntoViewResult {
    // Bit i is set once element i is read. For example, reading only visible and path gives 0b1001
    // = 9, and that mask goes to the constructor with the fields.
    var bitField0 = 0
    var field0 = false
    var field1: String? = null
    var field2: ScreenBounds? = null
    var field3: String? = null
    var field4: List<*>? = null
    var field5: List<*>? = null
    var input: CompositeDecoder = decoder.beginStructure(descriptor)
    // Indices 4 and 5 hold lazily built list serializers; childSerializers uses the same entries.
    var cached = UiScrollIntoViewResult.childSerializers
    // True when the format promises every element in index order, so each is read at a fixed index
    // with no index lookup.
    if (input.decodeSequentially()) {
      field0 = input.decodeBooleanElement(descriptor, 0)
      bitField0 = bitField0 or 0x00000001
      field1 = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer, field1)
      bitField0 = bitField0 or 0x00000002
      field2 = input.decodeSerializableElement(descriptor, 2,
          ScreenBoundsSerializer, field2)
      bitField0 = bitField0 or 0x00000004
      field3 = input.decodeStringElement(descriptor, 3)
      bitField0 = bitField0 or 0x00000008
      field4 = input.decodeSerializableElement(descriptor, 4, cached[4].value, field4) as List<*>
      bitField0 = bitField0 or 0x00000010
      // clipped is nullable, so null is decoded and kept as null.
      field5 = input.decodeNullableSerializableElement(descriptor, 5, cached[5].value, field5) as List<*>?
      bitField0 = bitField0 or 0x00000020
    } else {
      var loop = true
      while (loop) {
        // decodeElementIndex returns -1 at the end of the structure; other indices may come in any
        // order. Each decode call is passed the previous value, so a repeated index replaces it.
        // An index outside 0 to 5 throws UnknownFieldException.
        when (val index = input.decodeElementIndex(descriptor)) {
          -1 -> {
            loop = false
          }
          0 -> {
            field0 = input.decodeBooleanElement(descriptor, 0)
            bitField0 = bitField0 or 0x00000001
          }
          1 -> {
            field1 = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer, field1)
            bitField0 = bitField0 or 0x00000002
          }
          2 -> {
            field2 = input.decodeSerializableElement(descriptor, 2,
                ScreenBoundsSerializer, field2)
            bitField0 = bitField0 or 0x00000004
          }
          3 -> {
            field3 = input.decodeStringElement(descriptor, 3)
            bitField0 = bitField0 or 0x00000008
          }
          4 -> {
            field4 = input.decodeSerializableElement(descriptor, 4, cached[4].value, field4) as List<*>
            bitField0 = bitField0 or 0x00000010
          }
          5 -> {
            field5 = input.decodeNullableSerializableElement(descriptor, 5, cached[5].value, field5) as List<*>?
            bitField0 = bitField0 or 0x00000020
          }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    input.endStructure(descriptor)
    return UiScrollIntoViewResult(bitField0, field0, field1, field2, field3, field4, field5, null)
  }

  /**
   * serialize and deserialize are the KSerializer entry points and only forward to write and read.
   */
  public override fun serialize(encoder: Encoder, `value`: UiScrollIntoViewResult) {
    write(encoder, value)
  }

  public override fun deserialize(decoder: Decoder): UiScrollIntoViewResult = read(decoder)

  @Suppress("UNCHECKED_CAST")
  public override fun childSerializers(): Array<KSerializer<*>> {
    val cached = UiScrollIntoViewResult.childSerializers
    // Order must match the descriptor indices 0 to 5. reason and clipped are wrapped as nullable
    // to match their nullable fields.
    return arrayOf(BooleanSerializer, StringSerializer.nullable, ScreenBoundsSerializer,
        StringSerializer, cached[4].value, (cached[5].value as KSerializer<Any>).nullable)
  }
}
