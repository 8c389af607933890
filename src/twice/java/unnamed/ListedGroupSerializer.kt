/*
 * Converts ListedGroup to and from a six-element structure: name, address, bounds, screenBounds,
 * selected and highlighted. The descriptor gives each element its index, optional flag and, for
 * all but screenBounds, a description. Serialize delegates element writing to
 * ListedGroup.writeSelf inside one structure. Deserialize gathers elements into locals, flags each
 * one in a bit mask, and passes the mask with the values to the constructor.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.DiagramRect
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.ListedGroup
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
object ListedGroupSerializer : GeneratedSerializer<ListedGroup> {
    override val descriptor: SerialDescriptor = run {
      @OptIn(InternalSerializationApi::class) val result0 = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.diagram.ListedGroup", this, 6)
      var p0 = false
      // Only address is optional; the other five elements are required.
      var p1 = true
      var p2 = false
      var p3 = false
      var p4 = false
      var p5 = false
      result0.addElement("name", p0)
      result0.pushAnnotation(AiToolDescriptionImpl("Group name, as an address's group takes it"))
      result0.addElement("address", p1)
      result0.pushAnnotation(AiToolDescriptionImpl("Address of the group; absent if the pane has no id path"))
      result0.addElement("bounds", p2)
      result0.pushAnnotation(AiToolDescriptionImpl("Bounds in diagram coordinates, the grouped tables included"))
      // No annotation follows, so screenBounds carries no description text.
      result0.addElement("screenBounds", p3)
      result0.addElement("selected", p4)
      result0.pushAnnotation(AiToolDescriptionImpl("Whether the pane's selection holds it"))
      result0.addElement("highlighted", p5)
      result0.pushAnnotation(AiToolDescriptionImpl("Whether the pane highlights it"))
      result0.pushClassAnnotation(AiToolModelSlot())
      result0
    }

    /**
     * Order must match the descriptor: only address is nullable. Bounds and screenBounds use their
     * own serializers directly, so deserialize needs no casts.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.Companion.serializer(), AddressSerializer.nullable, DiagramRectSerializer, ScreenBoundsSerializer, Boolean.serializer(), Boolean.serializer())

    override fun serialize(encoder: Encoder, value: ListedGroup) {
      val structEnc1 = encoder.beginStructure(descriptor)

      // the class writes its own elements
      ListedGroup.writeSelf(value, structEnc1, descriptor)

      structEnc1.endStructure(descriptor)
    }

    /**
     * Unlike the other two serializers, this reads no child serializers from the class, so it
     * needs no unchecked-cast suppression.
     */
    override fun deserialize(decoder: Decoder): ListedGroup {
      val descriptor0: SerialDescriptor = descriptor
      var local0: String? = null
      var local1: Address? = null
      var local2: DiagramRect? = null
      var local3: ScreenBounds? = null
      var local4 = false
      var local5 = false
      // bit n is set once element n has been read
      var bitMask0 = 0

      val structDec6 = decoder.beginStructure(descriptor0)

      // In-order formats read all six elements at once, which sets the mask to 0x3F (63).
      if (structDec6.decodeSequentially()) {
        local0 = structDec6.decodeStringElement(descriptor, 0)
        bitMask0 = bitMask0 or 0x00000001
        local1 = structDec6.decodeNullableSerializableElement(descriptor, 1, AddressSerializer, local1)
        bitMask0 = bitMask0 or 0x00000002
        local2 = structDec6.decodeSerializableElement(descriptor, 2, DiagramRectSerializer, local2)
        bitMask0 = bitMask0 or 0x00000004
        local3 = structDec6.decodeSerializableElement(descriptor, 3, ScreenBoundsSerializer, local3)
        bitMask0 = bitMask0 or 0x00000008
        local4 = structDec6.decodeBooleanElement(descriptor, 4)
        bitMask0 = bitMask0 or 0x00000010
        local5 = structDec6.decodeBooleanElement(descriptor, 5)
        bitMask0 = bitMask0 or 0x00000020
      } else {
        while (true) {
          val elemIndex = structDec6.decodeElementIndex(descriptor)
          // -1 ends the loop; any index above 5 raises UnknownFieldException.
          if (elemIndex == -1) break

          when (elemIndex) {
            0 -> {
              local0 = structDec6.decodeStringElement(descriptor, 0)
              bitMask0 = bitMask0 or 0x00000001
            }

            1 -> {
              // The current value goes in as the previous value, so a repeated key decodes again
              // with it available.
              local1 = structDec6.decodeNullableSerializableElement(descriptor, 1, AddressSerializer, local1)
              bitMask0 = bitMask0 or 0x00000002
            }

            2 -> {
              local2 = structDec6.decodeSerializableElement(descriptor, 2, DiagramRectSerializer, local2)
              bitMask0 = bitMask0 or 0x00000004
            }

            3 -> {
              local3 = structDec6.decodeSerializableElement(descriptor, 3, ScreenBoundsSerializer, local3)
              bitMask0 = bitMask0 or 0x00000008
            }

            4 -> {
              local4 = structDec6.decodeBooleanElement(descriptor, 4)
              bitMask0 = bitMask0 or 0x00000010
            }

            5 -> {
              local5 = structDec6.decodeBooleanElement(descriptor, 5)
              bitMask0 = bitMask0 or 0x00000020
            }

            else -> throw UnknownFieldException(elemIndex)
          }
        }
      }

      // Closes the structure that beginStructure opened, after the last element has been read.
      structDec6.endStructure(descriptor)

      // Example: a group sent without address sets every bit but bit 1, so seen1 is 0x3D (61) and
      // address is null. A missing selected or highlighted stays false with its bit clear.
      return ListedGroup(seen1 = bitMask0, name = local0, address = local1, bounds = local2, screenBounds = local3, selected = local4, highlighted = local5, null)
    }
}
