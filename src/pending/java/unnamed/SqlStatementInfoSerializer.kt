package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.sql.SqlStatementInfo
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Serializer for SqlStatementInfo; element order here fixes the indices 0..2 that decodeValue and
 * write$Self use.
 */
object SqlStatementInfoSerializer : GeneratedSerializer<SqlStatementInfo> {
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.sql.SqlStatementInfo", this, 3).apply {
      // Only "sql" is required; the other two are optional, so the plugin treats a missing one as
      // using its default.
      addElement("sql", false)
      pushAnnotation(AiToolModelPropertyDescriptionImpl(value_ = "The statement as the script result pane shows it"))
      addElement("rowsModified", true)
      pushAnnotation(AiToolModelPropertyDescriptionImpl(value_ = "Rows the statement modified; absent where it failed or returned rows"))
      addElement("error", true)
      pushAnnotation(AiToolModelPropertyDescriptionImpl(value_ = "Why the statement failed; absent where it succeeded"))
      pushClassAnnotation(SqlAiToolModelImpl())
    }

  /**
   * Order must match the descriptor: the string at 0, a nullable int at 1, a nullable string at 2.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, IntSerializer.nullable, StringSerializer.nullable)

  override fun serialize(encoder: Encoder, `value`: SqlStatementInfo) = encodeValue(encoder, `value`)

  override fun deserialize(decoder: Decoder) = decodeValue(decoder)

  public fun encodeValue(encoder: Encoder, `value`: SqlStatementInfo) {
    val compositeOutput = encoder.beginStructure(descriptor)
    SqlStatementInfo.`write$Self`(`value`, compositeOutput, descriptor)
    compositeOutput.endStructure(descriptor)
  }

  public fun decodeValue(decoder: Decoder): SqlStatementInfo {
    var bitMask0 = 0
    var sql: String? = null
    var rowsModified: Int? = null
    var error: String? = null
    val inputClassDesc = decoder.beginStructure(descriptor)
    // Sequential mode lets a format hand over every element in descriptor order, so no index loop
    // runs.
    if (inputClassDesc.decodeSequentially()) {
      sql = inputClassDesc.decodeStringElement(descriptor, 0)
      // Each set bit records that element 0, 1 or 2 was read, e.g. all three read gives 0b111 = 7.
      bitMask0 = bitMask0 or 0b1
      rowsModified = inputClassDesc.decodeNullableSerializableElement(descriptor, 1, IntSerializer, rowsModified)
      bitMask0 = bitMask0 or 0b10
      error = inputClassDesc.decodeNullableSerializableElement(descriptor, 2, StringSerializer, error)
      bitMask0 = bitMask0 or 0b100
    } else {
      while(true) {
        // Elements may come in any order or be left out; an unset bit later makes the constructor
        // use the default or reject a missing "sql".
        val index = inputClassDesc.decodeElementIndex(descriptor)
        when (index) {
          CompositeDecoder.DECODE_DONE -> break
          0 -> {
            sql = inputClassDesc.decodeStringElement(descriptor, 0)
            bitMask0 = bitMask0 or 0b1
          }
          1 -> {
            rowsModified = inputClassDesc.decodeNullableSerializableElement(descriptor, 1, IntSerializer, rowsModified)
            bitMask0 = bitMask0 or 0b10
          }
          2 -> {
            error = inputClassDesc.decodeNullableSerializableElement(descriptor, 2, StringSerializer, error)
            bitMask0 = bitMask0 or 0b100
          }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    // Ends the structure only after every element has been read.
    inputClassDesc.endStructure(descriptor)
    // The mask tells the constructor which elements were present
    return SqlStatementInfo(bitMask0, sql, rowsModified, error, null)
  }
}
