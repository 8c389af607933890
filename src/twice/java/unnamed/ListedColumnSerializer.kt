/*
 * Converts ListedColumn to and from a five-element structure: name, address, hidden, bounds and
 * parts. The descriptor sets names, order, optionality and per-element descriptions, and the other
 * methods depend on that index order. Serialization is delegated to the class's writeSelf inside
 * one structure. Deserialization fills locals, marks each element read in a bit mask, and builds
 * the result from the mask and the locals.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.DiagramRect
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.ListedColumn
import kotlinx.serialization.DeserializationStrategy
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
object ListedColumnSerializer : GeneratedSerializer<ListedColumn> {
    /**
     * Each pushAnnotation attaches its description to the element added just before it; the last
     * call annotates the class as a whole.
     */
    override val descriptor: SerialDescriptor = run {
      @OptIn(InternalSerializationApi::class) val result0 = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.diagram.ListedColumn", this, 5)
      var p0 = false
      // Only address and bounds are optional; name, hidden and parts are required.
      var p1 = true
      var p2 = false
      var p3 = true
      var p4 = false
      result0.addElement("name", p0)
      result0.pushAnnotation(AiToolDescriptionImpl("Column name; for a nested document field, the last segment of its path"))
      result0.addElement("address", p1)
      result0.pushAnnotation(AiToolDescriptionImpl("Address of the column's name cell; absent while hidden, or if the pane has no id path"))
      result0.addElement("hidden", p2)
      result0.pushAnnotation(AiToolDescriptionImpl("Whether the diagram hides the column; the table's MORE_COLUMNS part reveals it"))
      result0.addElement("bounds", p3)
      result0.pushAnnotation(AiToolDescriptionImpl("Bounds of the name cell in diagram coordinates; absent while hidden"))
      result0.addElement("parts", p4)
      result0.pushAnnotation(AiToolDescriptionImpl("Parts an address can name on this column: NAME and FK; INDEX, unless the column is collapsable or the pane draws check boxes; COLLAPSE on a collapsable column; CHECKBOX on a pane that draws check boxes. Empty while hidden"))
      result0.pushClassAnnotation(AiToolModelSlot())
      result0
    }

    /**
     * Address and bounds are nullable. Parts uses the class's own serializer at index 4, the same
     * one deserialize casts.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.Companion.serializer(), AddressSerializer.nullable, Boolean.serializer(), DiagramRectSerializer.nullable, ListedColumn.getChildSerializers()[4].value)

    /**
     * writeSelf must run between beginStructure and endStructure on this descriptor.
     */
    override fun serialize(encoder: Encoder, value: ListedColumn) {
      val structEnc1 = encoder.beginStructure(descriptor)

      // the class writes its own elements
      ListedColumn.writeSelf(value, structEnc1, descriptor)

      structEnc1.endStructure(descriptor)
    }

    /**
     * Needed only for the unchecked cast of the parts serializer.
     */
    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): ListedColumn {
      val descriptor0: SerialDescriptor = descriptor
      // Missing elements keep these defaults: null, and false for hidden.
      var local0: String? = null
      var local1: Address? = null
      var local2 = false
      var local3: DiagramRect? = null
      var local4: List<String>? = null
      // bit n is set once element n has been read
      var bitMask0 = 0

      val structDec5 = decoder.beginStructure(descriptor0)
      val serializer = ListedColumn.getChildSerializers()

      // In-order formats read all five at once, which sets the mask to 0x1F (31).
      if (structDec5.decodeSequentially()) {
        local0 = structDec5.decodeStringElement(descriptor, 0)
        bitMask0 = bitMask0 or 0x00000001
        // Decoded as nullable, so an explicit null is accepted and still sets bit 1.
        local1 = structDec5.decodeNullableSerializableElement(descriptor, 1, AddressSerializer, local1)
        bitMask0 = bitMask0 or 0x00000002
        local2 = structDec5.decodeBooleanElement(descriptor, 2)
        bitMask0 = bitMask0 or 0x00000004
        local3 = structDec5.decodeNullableSerializableElement(descriptor, 3, DiagramRectSerializer, local3)
        bitMask0 = bitMask0 or 0x00000008
        local4 = structDec5.decodeSerializableElement(descriptor, 4, serializer[4].value as DeserializationStrategy<List<String>>, local4)
        bitMask0 = bitMask0 or 0x00000010
      } else {
        while (true) {
          val elemIndex = structDec5.decodeElementIndex(descriptor)
          // -1 ends the loop; any index above 4 raises UnknownFieldException.
          if (elemIndex == -1) break

          when (elemIndex) {
            0 -> {
              local0 = structDec5.decodeStringElement(descriptor, 0)
              bitMask0 = bitMask0 or 0x00000001
            }

            1 -> {
              local1 = structDec5.decodeNullableSerializableElement(descriptor, 1, AddressSerializer, local1)
              bitMask0 = bitMask0 or 0x00000002
            }

            2 -> {
              local2 = structDec5.decodeBooleanElement(descriptor, 2)
              bitMask0 = bitMask0 or 0x00000004
            }

            3 -> {
              local3 = structDec5.decodeNullableSerializableElement(descriptor, 3, DiagramRectSerializer, local3)
              bitMask0 = bitMask0 or 0x00000008
            }

            4 -> {
              local4 = structDec5.decodeSerializableElement(descriptor, 4, serializer[4].value as DeserializationStrategy<List<String>>, local4)
              bitMask0 = bitMask0 or 0x00000010
            }

            else -> throw UnknownFieldException(elemIndex)
          }
        }
      }

      structDec5.endStructure(descriptor)

      // Example: a hidden column sent as name, hidden and parts sets bits 0, 2 and 4, so seen1 is
      // 0x15 (21), with address and bounds null.
      return ListedColumn(seen1 = bitMask0, name = local0, address = local1, hidden = local2, bounds = local3, parts = local4, null)
    }
}
