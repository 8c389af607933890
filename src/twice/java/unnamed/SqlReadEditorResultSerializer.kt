/*
 * Converts SqlReadEditorResult to and from a six-field structure: editor, text, lineCount, caret,
 * selection and editable. The descriptor marks editor and selection optional and attaches
 * AiToolDescription texts to every field except lineCount. It also tags the class with
 * AiToolModel. Encoding is left to SqlReadEditorResult's own write method. Decoding reads each
 * field with its own serializer, nesting CaretPositionSerializer and SqlEditorSelectionSerializer,
 * and passes a six-bit mask of the fields seen to the constructor.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.CaretPosition
import com.alravia.dbschema.ai.mcp.puppet.tool.sql.SqlEditorSelection
import com.alravia.dbschema.ai.mcp.puppet.tool.sql.SqlReadEditorResult
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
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

// Serializer for SqlReadEditorResult; described fields carry their AiToolDescription texts.
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
public object SqlReadEditorResultSerializer :
    GeneratedSerializer<SqlReadEditorResult> {
  override val descriptor: SerialDescriptor

  init {
    val serialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.sql.SqlReadEditorResult", this, 6)
    serialDescriptor.addElement("editor", true)
    serialDescriptor.pushAnnotation(AiToolDescriptionAnnotation(value = "Shortest id path naming the editor read; absent if no id path names it alone, e.g. when two workspaces show the same project"))
    serialDescriptor.addElement("text", false)
    serialDescriptor.pushAnnotation(AiToolDescriptionAnnotation(value = "Whole text, lines joined by \\n"))
    // No pushAnnotation follows, so lineCount has no description; the next pushAnnotation belongs
    // to caret, which is added just before it.
    serialDescriptor.addElement("lineCount", false)
    serialDescriptor.addElement("caret", false)
    serialDescriptor.pushAnnotation(AiToolDescriptionAnnotation(value = "Caret position, 1-based line and column"))
    // True lets selection be left out, as editor may be; text, lineCount, caret and editable are
    // required.
    serialDescriptor.addElement("selection", true)
    serialDescriptor.pushAnnotation(AiToolDescriptionAnnotation(value = "Selected range; absent if nothing is selected"))
    serialDescriptor.addElement("editable", false)
    serialDescriptor.pushAnnotation(AiToolDescriptionAnnotation(value = "Whether the editor accepts typing"))
    serialDescriptor.pushClassAnnotation(AiToolModelAnnotation())
    descriptor = serialDescriptor
  }

  public override fun serialize(encoder: Encoder, `value`: SqlReadEditorResult) {
    encoder.encodeStructure(descriptor) {
      SqlReadEditorResult.`write$Self$puppet_main`(`value`, this, descriptor)
    }
  }

  public override fun deserialize(decoder: Decoder): SqlReadEditorResult {
    // Starting values are null for editor, text, caret and selection, 0 for lineCount and false
    // for editable; they remain when a field is absent.
    var local0: String? = null
    var local1: String? = null
    var local2 = 0
    var local3: CaretPosition? = null
    var local4: SqlEditorSelection? = null
    var local5 = false
    // Bits 0x1 to 0x20 map to elements 0 to 5; input holding only the four required fields gives
    // 0x2 or 0x4 or 0x8 or 0x20, that is 0x2E.
    var bitMask0 = 0
    decoder.decodeStructure(descriptor) {
      // Formats that promise every element in order read all six here without index lookup.
      if (decodeSequentially()) {
        local0 = decodeNullableSerializableElement(descriptor, 0, StringSerializer, local0)
        bitMask0 = bitMask0 or 0x1
        local1 = decodeStringElement(descriptor, 1)
        bitMask0 = bitMask0 or 0x2
        local2 = decodeIntElement(descriptor, 2)
        bitMask0 = bitMask0 or 0x4
        // Caret is decoded as a non-null value through the non-nullable call, unlike editor and
        // selection.
        local3 = decodeSerializableElement(descriptor, 3, CaretPositionSerializer, local3)
        bitMask0 = bitMask0 or 0x8
        // A selection is decoded either as null or as a nested structure by
        // SqlEditorSelectionSerializer.
        local4 = decodeNullableSerializableElement(descriptor, 4, SqlEditorSelectionSerializer, local4)
        bitMask0 = bitMask0 or 0x10
        local5 = decodeBooleanElement(descriptor, 5)
        bitMask0 = bitMask0 or 0x20
      } else {
        var notEndOfStructure = true
        while (notEndOfStructure) {
          // Fields may arrive in any order; an index outside 0 to 5 throws UnknownFieldException.
          when (val index = decodeElementIndex(descriptor)) {
            CompositeDecoder.DECODE_DONE -> notEndOfStructure = false
            0 -> {
              local0 = decodeNullableSerializableElement(descriptor, 0, StringSerializer, local0)
              bitMask0 = bitMask0 or 0x1
            }

            1 -> {
              local1 = decodeStringElement(descriptor, 1)
              bitMask0 = bitMask0 or 0x2
            }

            2 -> {
              local2 = decodeIntElement(descriptor, 2)
              bitMask0 = bitMask0 or 0x4
            }

            3 -> {
              local3 = decodeSerializableElement(descriptor, 3, CaretPositionSerializer, local3)
              bitMask0 = bitMask0 or 0x8
            }

            4 -> {
              local4 = decodeNullableSerializableElement(descriptor, 4, SqlEditorSelectionSerializer, local4)
              bitMask0 = bitMask0 or 0x10
            }

            5 -> {
              local5 = decodeBooleanElement(descriptor, 5)
              bitMask0 = bitMask0 or 0x20
            }

            else -> throw UnknownFieldException(index)
          }
        }
      }
    }
    return SqlReadEditorResult(bitMask0,
        local0,
        local1,
        local2,
        local3,
        local4,
        local5,
        null)
  }

  /**
   * Serializers are listed in element order, with nullable wrappers for editor and selection
   * matching their nullable decode calls.
   */
  public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer.nullable, StringSerializer,
        IntSerializer, CaretPositionSerializer, SqlEditorSelectionSerializer.nullable,
        BooleanSerializer)
}
