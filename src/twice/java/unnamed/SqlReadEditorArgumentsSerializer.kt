/*
 * Converts SqlReadEditorArguments to and from a structure holding one optional field, editor, an
 * Address read with AddressSerializer. The descriptor attaches the field's AiToolDescription text
 * and tags the class with AiToolModel. Encoding is left to SqlReadEditorArguments' own write
 * method, and decoding builds the value from the field and a one-bit mask.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.tool.sql.SqlReadEditorArguments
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
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

// Serializer for SqlReadEditorArguments; the optional editor field carries its AiToolDescription text.
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
public object SqlReadEditorArgumentsSerializer : GeneratedSerializer<SqlReadEditorArguments> {
  override val descriptor: SerialDescriptor

  init {
    val serialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.sql.SqlReadEditorArguments", this, 1)
    // True marks editor as optional, so input may leave it out entirely.
    serialDescriptor.addElement("editor", true)
    serialDescriptor.pushAnnotation(AiToolDescriptionAnnotation(value = "{\"id\": \"<id path>\"} of the editor (an SQL editor's \"sql-<name>-editor\", a query preview's \"query-<name>-preview\") or of the SQL editor pane docking it (\"sql-<name>\"); anything else is NOT_FOUND. The selected SQL editor of the front workspace's active diagram pane by default"))
    serialDescriptor.pushClassAnnotation(AiToolModelAnnotation())
    descriptor = serialDescriptor
  }

  public override fun serialize(encoder: Encoder, `value`: SqlReadEditorArguments) {
    encoder.encodeStructure(descriptor) {
      SqlReadEditorArguments.`write$Self$puppet_main`(`value`, this, descriptor)
    }
  }

  public override fun deserialize(decoder: Decoder): SqlReadEditorArguments {
    // Stays null, and the mask stays 0, when editor is absent, so an empty structure yields mask 0
    // and a null Address.
    var local0: Address? = null
    var bitMask0 = 0
    decoder.decodeStructure(descriptor) {
      if (decodeSequentially()) {
        // Reads either null or an Address; the current local0 is handed in as the previous value
        // for the decoder to use.
        local0 = decodeNullableSerializableElement(descriptor, 0, AddressSerializer, local0)
        bitMask0 = bitMask0 or 0x1
      } else {
        var notEndOfStructure = true
        while (notEndOfStructure) {
          // Index 0 is the only known element; any other index throws UnknownFieldException.
          when (val index = decodeElementIndex(descriptor)) {
            CompositeDecoder.DECODE_DONE -> notEndOfStructure = false
            0 -> {
              local0 = decodeNullableSerializableElement(descriptor, 0, AddressSerializer, local0)
              bitMask0 = bitMask0 or 0x1
            }

            else -> throw UnknownFieldException(index)
          }
        }
      }
    }
    return SqlReadEditorArguments(bitMask0, local0, null)
  }

  /**
   * The nullable wrapper lets the editor element hold null as well as an Address.
   */
  public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(AddressSerializer.nullable)
}
