/*
 * Converts SqlStatementInfo to and from any kotlinx.serialization format, with a descriptor that
 * also carries tool-schema annotations. serialize and deserialize only forward to encodeValue and
 * decodeValue, which read and write the three elements by the indices the descriptor fixes.
 * Decoding tracks the elements it has seen in a bit mask and rejects input that has no "sql".
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.sql.SqlStatementInfo
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.descriptors.buildClassSerialDescriptor

/**
 * Serializer for SqlStatementInfo; element order here fixes the indices 0..2 that decodeValue and
 * encodeValue use.
 */
@OptIn(ExperimentalSerializationApi::class)
object SqlStatementInfoSerializer : KSerializer<SqlStatementInfo> {
  /**
   * The serial name is the full class name of SqlStatementInfo. Each element carries an
   * AiToolDescription annotation and the class carries an AiToolModel one, and both can be read
   * through the descriptor's annotation lists.
   */
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.sql.SqlStatementInfo") {
      // Only "sql" is required; the other two are optional, so a missing one takes its default.
      element("sql", String.serializer().descriptor,
          listOf(AiToolDescription("The statement as the script result pane shows it")), false)
      element("rowsModified", Int.serializer().nullable.descriptor,
          listOf(AiToolDescription("Rows the statement modified; absent where it failed or returned rows")), true)
      element("error", String.serializer().nullable.descriptor,
          listOf(AiToolDescription("Why the statement failed; absent where it succeeded")), true)
      annotations = listOf(AiToolModel())
    }

  /**
   * Same order and nullability as the descriptor elements: a plain String for sql, then a nullable
   * Int and a nullable String for the other two.
   */
  fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), Int.serializer().nullable, String.serializer().nullable)

  override fun serialize(encoder: Encoder, `value`: SqlStatementInfo) = encodeValue(encoder, `value`)

  override fun deserialize(decoder: Decoder) = decodeValue(decoder)

  public fun encodeValue(encoder: Encoder, `value`: SqlStatementInfo) {
    val compositeOutput = encoder.beginStructure(descriptor)
    // sql is written every time at index 0, since it is non-null and required.
    compositeOutput.encodeStringElement(descriptor, 0, `value`.sql)
    // Defaults are left out, as the plugin's serializer leaves them out.
    if (compositeOutput.shouldEncodeElementDefault(descriptor, 1) || `value`.rowsModified != null)
      compositeOutput.encodeNullableSerializableElement(descriptor, 1, Int.serializer(), `value`.rowsModified)
    // The same rule applies to error. For example, a succeeded statement with rowsModified 3 and
    // error null writes elements 0 and 1 and skips element 2 unless the format asks for defaults.
    if (compositeOutput.shouldEncodeElementDefault(descriptor, 2) || `value`.error != null)
      compositeOutput.encodeNullableSerializableElement(descriptor, 2, String.serializer(), `value`.error)
    compositeOutput.endStructure(descriptor)
  }

  public fun decodeValue(decoder: Decoder): SqlStatementInfo {
    var bitMask0 = 0
    var sql: String? = null
    var rowsModified: Int? = null
    var error: String? = null
    val inputClassDesc = decoder.beginStructure(descriptor)
    // A format that decodes sequentially delivers all three elements in descriptor order, so they
    // are read without asking for indices and every mask bit gets set.
    if (inputClassDesc.decodeSequentially()) {
      sql = inputClassDesc.decodeStringElement(descriptor, 0)
      bitMask0 = bitMask0 or 0b1
      rowsModified = inputClassDesc.decodeNullableSerializableElement(descriptor, 1, Int.serializer(), rowsModified)
      bitMask0 = bitMask0 or 0b10
      error = inputClassDesc.decodeNullableSerializableElement(descriptor, 2, String.serializer(), error)
      bitMask0 = bitMask0 or 0b100
    } else {
      while(true) {
        // Otherwise elements come in any order and any subset, and a repeated element overwrites
        // the earlier value.
        val index = inputClassDesc.decodeElementIndex(descriptor)
        when (index) {
          CompositeDecoder.DECODE_DONE -> break
          0 -> {
            sql = inputClassDesc.decodeStringElement(descriptor, 0)
            bitMask0 = bitMask0 or 0b1
          }
          1 -> {
            rowsModified = inputClassDesc.decodeNullableSerializableElement(descriptor, 1, Int.serializer(), rowsModified)
            bitMask0 = bitMask0 or 0b10
          }
          2 -> {
            error = inputClassDesc.decodeNullableSerializableElement(descriptor, 2, String.serializer(), error)
            bitMask0 = bitMask0 or 0b100
          }
          else -> throw SerializationException("An unknown field for index $index")
        }
      }
    }
    inputClassDesc.endStructure(descriptor)
    // The mask tells which elements were present: "sql" is required
    if (bitMask0 and 0b1 == 0) throw MissingFieldException("sql", descriptor.serialName)
    // Example: input with only sql and error gives mask 0b101, so the check passes and
    // rowsModified stays null; sql!! cannot fail once bit 0 is set.
    return SqlStatementInfo(sql!!, rowsModified, error)
  }
}
