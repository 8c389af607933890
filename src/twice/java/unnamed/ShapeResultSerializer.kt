/*
 * Converts ShapeResult to and from kotlinx.serialization formats with eight elements: an optional
 * dataNotice, then text, style, color and the integers x, y, width and height, all required. Only
 * the class carries an annotation. The style element uses a serializer taken from ShapeResult's
 * lazy serializer array, and the rest use built-in string and int serializers. Reading fills local
 * values plus a bitmask with one bit per element, which goes to the constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.item.WireShapeStyle
import com.alravia.dbschema.ai.domain.tool.diagram.shape.ShapeResult
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object ShapeResultSerializer : GeneratedSerializer<ShapeResult> {
  override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.shape.ShapeResult", this, 8).also {
    it.addElement("dataNotice", true)
    it.addElement("text", false)
    it.addElement("style", false)
    it.addElement("color", false)
    it.addElement("x", false)
    it.addElement("y", false)
    it.addElement("width", false)
    it.addElement("height", false)
    // No element descriptions are pushed; only ShapeModelAnnotation marks the class.
    it.pushClassAnnotation(ShapeModelAnnotation())
  }

  override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, `value`: ShapeResult) {
    val output: kotlinx.serialization.encoding.CompositeEncoder = encoder.beginStructure(descriptor)
    ShapeResult.`write$Self`(`value`, output, descriptor)
    output.endStructure(descriptor)
  }

  override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): ShapeResult {
    // bit n set: element n was read; the serialization constructor checks the required ones
    var seen: Int = 0
    var dataNotice: String? = null
    var text: String? = null
    var style: WireShapeStyle? = null
    var color: String? = null
    // Ints start at 0, but a missing one is told apart by its clear bit, not by the zero.
    var x: Int = 0
    var y: Int = 0
    var width: Int = 0
    var height: Int = 0
    val input: kotlinx.serialization.encoding.CompositeDecoder = decoder.beginStructure(descriptor)
    // This is ShapeResult's lazy serializer array. Only slot 2, for style, is used, and .value
    // builds that serializer on first access.
    val lazySerializers: Array<Lazy<KSerializer<*>>> = ShapeResult.`access$get$serializers$cp`()
    // Sequential formats deliver all eight elements in order, so seen ends at 0xFF.
    if(input.decodeSequentially()) {
      dataNotice = input.decodeStringElement(descriptor, 0)
      seen = seen or 1
      text = input.decodeStringElement(descriptor, 1)
      seen = seen or 2
      // The cast is unchecked, and the current style, null at this point, is passed as the
      // previous value.
      style = input.decodeSerializableElement(descriptor, 2, lazySerializers[2].value as kotlinx.serialization.DeserializationStrategy<WireShapeStyle>, style)
      seen = seen or 4
      color = input.decodeStringElement(descriptor, 3)
      seen = seen or 8
      x = input.decodeIntElement(descriptor, 4)
      // Bits follow indices: index 4 is 0x10, so x, y, width and height take 0x10 to 0x80.
      seen = seen or 0x10
      y = input.decodeIntElement(descriptor, 5)
      seen = seen or 0x20
      width = input.decodeIntElement(descriptor, 6)
      seen = seen or 0x40
      height = input.decodeIntElement(descriptor, 7)
      seen = seen or 0x80
    }
    else run {
      loop@do {
        // In by-index reading, a payload with text, style, color and the four integers but no
        // dataNotice gives 0xFE. An index above 7 throws UnknownFieldException.
        val index: Int = input.decodeElementIndex(descriptor)
        when(index) {
          kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> break@loop
          0 -> { dataNotice = input.decodeStringElement(descriptor, 0); seen = seen or 1 }
          1 -> { text = input.decodeStringElement(descriptor, 1); seen = seen or 2 }
          2 -> { style = input.decodeSerializableElement(descriptor, 2, lazySerializers[2].value as kotlinx.serialization.DeserializationStrategy<WireShapeStyle>, style); seen = seen or 4 }
          3 -> { color = input.decodeStringElement(descriptor, 3); seen = seen or 8 }
          4 -> { x = input.decodeIntElement(descriptor, 4); seen = seen or 0x10 }
          5 -> { y = input.decodeIntElement(descriptor, 5); seen = seen or 0x20 }
          6 -> { width = input.decodeIntElement(descriptor, 6); seen = seen or 0x40 }
          7 -> { height = input.decodeIntElement(descriptor, 7); seen = seen or 0x80 }
          else -> throw kotlinx.serialization.UnknownFieldException(index)
        }
      } while(true)
    }
    input.endStructure(descriptor)
    // Arguments follow element order, after the seen mask.
    return ShapeResult(seen, dataNotice, text, style, color, x, y, width, height, null)
  }

  override fun childSerializers(): Array<KSerializer<*>> {
    val lazySerializers: Array<Lazy<KSerializer<*>>> = ShapeResult.`access$get$serializers$cp`()
    // Serializers are listed by index 0 to 7. Slot 2 is the same lazily resolved style serializer
    // used while decoding.
    return arrayOf(kotlinx.serialization.internal.StringSerializer, kotlinx.serialization.internal.StringSerializer, lazySerializers[2].value, kotlinx.serialization.internal.StringSerializer, kotlinx.serialization.internal.IntSerializer, kotlinx.serialization.internal.IntSerializer, kotlinx.serialization.internal.IntSerializer, kotlinx.serialization.internal.IntSerializer)
  }
}
