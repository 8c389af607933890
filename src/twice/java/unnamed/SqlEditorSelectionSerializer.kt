/*
 * Converts SqlEditorSelection to and from any kotlinx.serialization format as a structure of four
 * required fields: from, to, text and block. The descriptor is built once in init. It names the
 * fields, attaches each field's AiToolDescription text and tags the class with AiToolModel, so
 * schema readers can see them. Encoding is handed to SqlEditorSelection's own write method.
 * Decoding reads the fields here and passes a mask of the fields seen to the SqlEditorSelection
 * constructor.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.sql.SqlEditorSelection
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

// Serializer for SqlEditorSelection; each field's descriptor element carries its AiToolDescription text.
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
public object SqlEditorSelectionSerializer : GeneratedSerializer<SqlEditorSelection> {
  override val descriptor: SerialDescriptor

  init {
    // Element indices 0 to 3 follow the order of the addElement calls below, and deserialize and
    // childSerializers rely on that same order.
    val serialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.sql.SqlEditorSelection", this, 4)
    // False marks the element as required. Each pushAnnotation call attaches to the element added
    // just before it, so these pairs must stay together.
    serialDescriptor.addElement("from", false)
    serialDescriptor.pushAnnotation(AiToolDescriptionAnnotation(value = "0-based offset of the first character; for a block, the offset of its corner on its first line"))
    serialDescriptor.addElement("to", false)
    serialDescriptor.pushAnnotation(AiToolDescriptionAnnotation(value = "Offset past the last character, equal to from for an empty range; for a block, the offset of its corner on its last line"))
    serialDescriptor.addElement("text", false)
    serialDescriptor.pushAnnotation(AiToolDescriptionAnnotation(value = "Text covered; for a block, each line's characters between the corners' columns, joined by \\n"))
    serialDescriptor.addElement("block", false)
    serialDescriptor.pushAnnotation(AiToolDescriptionAnnotation(value = "Whether it is a block (column) selection, as Alt-drag makes"))
    // Attaches to the descriptor as a whole rather than to the block element.
    serialDescriptor.pushClassAnnotation(AiToolModelAnnotation())
    descriptor = serialDescriptor
  }

  public override fun serialize(encoder: Encoder, `value`: SqlEditorSelection) {
    encoder.encodeStructure(descriptor) {
      SqlEditorSelection.`write$Self$puppet_main`(`value`, this, descriptor)
    }
  }

  public override fun deserialize(decoder: Decoder): SqlEditorSelection {
    // Fields start at 0, 0, null and false, and keep these values if the input never supplies
    // them.
    var local0 = 0
    var local1 = 0
    var local2: String? = null
    var local3 = false
    // Bit n is set when element n is read; for input lacking block the mask ends as 0x1 or 0x2 or
    // 0x4, that is 0x7.
    var bitMask0 = 0
    decoder.decodeStructure(descriptor) {
      // Formats that promise every element in descriptor order let all four be read without asking
      // for indices.
      if (decodeSequentially()) {
        local0 = decodeIntElement(descriptor, 0)
        bitMask0 = bitMask0 or 0x1
        local1 = decodeIntElement(descriptor, 1)
        bitMask0 = bitMask0 or 0x2
        local2 = decodeStringElement(descriptor, 2)
        bitMask0 = bitMask0 or 0x4
        local3 = decodeBooleanElement(descriptor, 3)
        bitMask0 = bitMask0 or 0x8
      } else {
        var notEndOfStructure = true
        while (notEndOfStructure) {
          // Fields may come in any order here; an index outside 0 to 3 ends decoding with
          // UnknownFieldException.
          when (val index = decodeElementIndex(descriptor)) {
            CompositeDecoder.DECODE_DONE -> notEndOfStructure = false
            0 -> {
              local0 = decodeIntElement(descriptor, 0)
              bitMask0 = bitMask0 or 0x1
            }

            1 -> {
              local1 = decodeIntElement(descriptor, 1)
              bitMask0 = bitMask0 or 0x2
            }

            2 -> {
              local2 = decodeStringElement(descriptor, 2)
              bitMask0 = bitMask0 or 0x4
            }

            3 -> {
              local3 = decodeBooleanElement(descriptor, 3)
              bitMask0 = bitMask0 or 0x8
            }

            else -> throw UnknownFieldException(index)
          }
        }
      }
    }
    return SqlEditorSelection(bitMask0,
        local0,
        local1,
        local2,
        local3,
        null)
  }

  /**
   * Order matches element indices: Int for from and to, String for text, Boolean for block.
   */
  public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    IntSerializer,
    IntSerializer,
    StringSerializer,
    BooleanSerializer,
  )
}
