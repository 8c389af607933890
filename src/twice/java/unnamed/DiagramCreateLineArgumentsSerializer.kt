/*
 * Converts DiagramCreateLineArguments to and from any kotlinx.serialization format as a structure
 * of seven elements. The descriptor fixes each element's name, index, optionality and description
 * text, and childSerializers, serialize and deserialize must all keep that same index order.
 * Writing is handed to the class's own writeSelf between beginStructure and endStructure. Reading
 * collects each element into a local, records its arrival in a bit mask, and passes the mask to
 * the constructor.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.FlowDirection
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramCreateLineArguments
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
object DiagramCreateLineArgumentsSerializer : GeneratedSerializer<DiagramCreateLineArguments> {
    /**
     * Built once for the object; elements are added in index order 0 to 6, and each pushAnnotation
     * attaches its description to the element added just before it.
     */
    override val descriptor: SerialDescriptor = run {
      @OptIn(InternalSerializationApi::class) val result0 = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramCreateLineArguments", this, 7)
      var p0 = false
      var p1 = false
      var p2 = false
      // These flags are addElement's isOptional arguments: shape, end and direction are required,
      // while operations, columns, control and label may be missing from the input.
      var p3 = true
      var p4 = true
      var p5 = true
      var p6 = true
      result0.addElement("shape", p0)
      result0.pushAnnotation(AiToolDescriptionValue("Diagram-form address of the shape that the line belongs to, whichever way it points: diagram beside shape"))
      result0.addElement("end", p1)
      result0.pushAnnotation(AiToolDescriptionValue("Diagram-form address of the other end, on the same diagram: diagram beside shape, or beside table (with schema where two schemas show the name) for a table or a view"))
      result0.addElement("direction", p2)
      result0.pushAnnotation(AiToolDescriptionValue("OUT where the shape writes to end, IN where it reads from it. A trigger's control line comes IN from its table"))
      result0.addElement("operations", p3)
      result0.pushAnnotation(AiToolDescriptionValue("What the shape does with the data of the table or view at end; refused toward a shape and on a control line"))
      result0.addElement("columns", p4)
      result0.pushAnnotation(AiToolDescriptionValue("Columns of the table or view at end that the line touches, by name, a nested field by its dotted path; refused toward a shape and on a control line"))
      result0.addElement("control", p5)
      result0.pushAnnotation(AiToolDescriptionValue("Whether the line marks an event, such as a trigger firing, rather than data; drawn dashed"))
      result0.addElement("label", p6)
      result0.pushAnnotation(AiToolDescriptionValue("Label drawn on the line; without one, the diagram draws the operations' letters and the columns, as \"C · order_id, total\""))
      result0.pushClassAnnotation(AiToolModelHint())
      result0
    }

    /**
     * Returns one serializer per element, in descriptor order. Elements 2 to 4 are read through
     * value from the class's own child serializers, the same ones deserialize casts, so encoding
     * and decoding share them.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
      val serializers = DiagramCreateLineArguments.getChildSerializers()
      // Label is the only nullable element; control is a plain Boolean.
      return arrayOf(AddressSerializer, AddressSerializer, serializers[2].value, serializers[3].value, serializers[4].value, Boolean.serializer(), String.Companion.serializer().nullable)
    }

    /**
     * Every element write must sit between beginStructure and endStructure on the same descriptor.
     */
    override fun serialize(encoder: Encoder, value: DiagramCreateLineArguments) {
      val structEnc1 = encoder.beginStructure(descriptor)

      // the class writes its own elements
      DiagramCreateLineArguments.writeSelf(value, structEnc1, descriptor)

      structEnc1.endStructure(descriptor)
    }

    /**
     * Covers the casts of the class's child serializers to concrete strategies; the casts are
     * unchecked, so a mismatched serializer fails only when its result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): DiagramCreateLineArguments {
      val descriptor0: SerialDescriptor = descriptor
      // Each element starts at a default, null or false. An element missing from the input keeps
      // that default and leaves its mask bit clear.
      var local0: Address? = null
      var local1: Address? = null
      var local2: FlowDirection? = null
      var local3: List<String>? = null
      var local4: List<String>? = null
      var local5 = false
      var local6: String? = null
      // bit n is set once element n has been read
      var bitMask0 = 0

      val structDec9 = decoder.beginStructure(descriptor0)
      val serializer = DiagramCreateLineArguments.getChildSerializers()

      // When the format promises every element in index order, all seven are read straight
      // through, and the mask ends at 0x7F (127).
      if (structDec9.decodeSequentially()) {
        local0 = structDec9.decodeSerializableElement(descriptor, 0, AddressSerializer, local0)
        bitMask0 = bitMask0 or 0x00000001
        local1 = structDec9.decodeSerializableElement(descriptor, 1, AddressSerializer, local1)
        bitMask0 = bitMask0 or 0x00000002
        local2 = structDec9.decodeSerializableElement(descriptor, 2, serializer[2].value as DeserializationStrategy<FlowDirection>, local2)
        bitMask0 = bitMask0 or 0x00000004
        local3 = structDec9.decodeSerializableElement(descriptor, 3, serializer[3].value as DeserializationStrategy<List<String>>, local3)
        bitMask0 = bitMask0 or 0x00000008
        local4 = structDec9.decodeSerializableElement(descriptor, 4, serializer[4].value as DeserializationStrategy<List<String>>, local4)
        bitMask0 = bitMask0 or 0x00000010
        local5 = structDec9.decodeBooleanElement(descriptor, 5)
        bitMask0 = bitMask0 or 0x00000020
        local6 = structDec9.decodeNullableSerializableElement(descriptor, 6, String.Companion.serializer(), local6)
        bitMask0 = bitMask0 or 0x00000040
      } else {
        // Otherwise elements come in any order and any subset, until decodeElementIndex returns
        // -1.
        while (true) {
          val elemIndex = structDec9.decodeElementIndex(descriptor)
          if (elemIndex == -1) break

          // Any index outside 0 to 6 raises UnknownFieldException.
          when (elemIndex) {
            0 -> {
              // The value already read goes in as the previous value, so a repeated key decodes
              // again with it available; its mask bit is simply set again.
              local0 = structDec9.decodeSerializableElement(descriptor, 0, AddressSerializer, local0)
              bitMask0 = bitMask0 or 0x00000001
            }

            1 -> {
              local1 = structDec9.decodeSerializableElement(descriptor, 1, AddressSerializer, local1)
              bitMask0 = bitMask0 or 0x00000002
            }

            2 -> {
              local2 = structDec9.decodeSerializableElement(descriptor, 2, serializer[2].value as DeserializationStrategy<FlowDirection>, local2)
              bitMask0 = bitMask0 or 0x00000004
            }

            3 -> {
              local3 = structDec9.decodeSerializableElement(descriptor, 3, serializer[3].value as DeserializationStrategy<List<String>>, local3)
              bitMask0 = bitMask0 or 0x00000008
            }

            4 -> {
              local4 = structDec9.decodeSerializableElement(descriptor, 4, serializer[4].value as DeserializationStrategy<List<String>>, local4)
              bitMask0 = bitMask0 or 0x00000010
            }

            5 -> {
              local5 = structDec9.decodeBooleanElement(descriptor, 5)
              bitMask0 = bitMask0 or 0x00000020
            }

            6 -> {
              local6 = structDec9.decodeNullableSerializableElement(descriptor, 6, String.Companion.serializer(), local6)
              bitMask0 = bitMask0 or 0x00000040
            }

            else -> throw UnknownFieldException(elemIndex)
          }
        }
      }

      structDec9.endStructure(descriptor)

      // Example: input holding only shape, end and direction sets bits 0 to 2, so seen1 is 0x07
      // (7), with operations, columns and label null and control false.
      return DiagramCreateLineArguments(seen1 = bitMask0, local0, local1, local2, local3, local4, local5, local6, null)
    }
}
