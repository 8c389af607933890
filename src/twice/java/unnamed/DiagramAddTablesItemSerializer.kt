/*
 * Converts a DiagramAddTablesItem to and from kotlinx.serialization's structured encoding with
 * four elements: schema, table, x and y. The descriptor fixes their indexes 0 to 3, and
 * childSerializers, serialize and deserialize all rely on that order, so reordering must be done
 * in every place together. Writing is handed to the item's writeSelf, while reading gathers the
 * fields plus a bitmask of those seen for the item's seen-mask constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramAddTablesItem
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
public object DiagramAddTablesItemSerializer : GeneratedSerializer<DiagramAddTablesItem> {
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
      "com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramAddTablesItem", this, 4).apply {
    // The second argument is the optional flag: schema and table must be present, while x and y
    // may be omitted.
    addElement("schema", false)
    addElement("table", false)
    addElement("x", true)
    // pushAnnotation attaches to the most recently added element, which is x at this point.
    pushAnnotation(FieldDescription("x and y: relative to the diagram's top-left item"))
    addElement("y", true)
    pushClassAnnotation(ToolSchema())
  }

  /**
   * Array order must match the element indexes; x and y use nullable Int serializers since either
   * may be null.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(),
      String.serializer(), Int.serializer().nullable, Int.serializer().nullable)

  override fun serialize(encoder: Encoder, `value`: DiagramAddTablesItem) {
    val descriptor = this.descriptor
    val output = encoder.beginStructure(descriptor)
    DiagramAddTablesItem.writeSelf(value, output, descriptor)
    output.endStructure(descriptor)
  }

  override fun deserialize(decoder: Decoder): DiagramAddTablesItem {
    val descriptor = this.descriptor
    // Bit i is set once element i is read; input with only schema and table leaves the mask at
    // 0b11, i.e. 3.
    var seen = 0
    var schema: String? = null
    var table: String? = null
    var x: Int? = null
    var y: Int? = null
    val input = decoder.beginStructure(descriptor)
    // The format chooses sequential mode only when it supplies every element in index order, so
    // each is read by its fixed index.
    if (input.decodeSequentially()) {
      schema = input.decodeStringElement(descriptor, 0)
      seen = seen or 0b1
      table = input.decodeStringElement(descriptor, 1)
      seen = seen or 0b10
      x = input.decodeNullableSerializableElement<Int>(descriptor, 2, Int.serializer(), x)
      seen = seen or 0b100
      y = input.decodeNullableSerializableElement<Int>(descriptor, 3, Int.serializer(), y)
      seen = seen or 0b1000
    } else  {
      var index = 0
      // Otherwise elements arrive in any order: decodeElementIndex gives the next index, -1 when
      // done, and any other index throws UnknownFieldException.
      while (index != -1)  {
        val decodeElementIndex = input.decodeElementIndex(descriptor)
        when (decodeElementIndex) {
          0 -> {
            schema = input.decodeStringElement(descriptor, 0)
            seen = seen or 0b1
          }
          1 -> {
            table = input.decodeStringElement(descriptor, 1)
            seen = seen or 0b10
          }
          2 -> {
            x = input.decodeNullableSerializableElement<Int>(descriptor, 2, Int.serializer(), x)
            seen = seen or 0b100
          }
          3 -> {
            y = input.decodeNullableSerializableElement<Int>(descriptor, 3, Int.serializer(), y)
            seen = seen or 0b1000
          }
          -1 -> index = -1
          else -> throw UnknownFieldException(decodeElementIndex)
        }
      }
    }
    // Must follow the last element read so the decoder can close the enclosing object.
    input.endStructure(descriptor)
    // The seen-mask constructor reports missing required fields and fills in defaults.
    return DiagramAddTablesItem(seen, schema, table, x, y, null)
  }
}
