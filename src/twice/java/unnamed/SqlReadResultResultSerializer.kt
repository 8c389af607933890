/*
 * Converts SqlReadResultResult to and from any kotlinx.serialization format as a structure of 15
 * elements. The init block builds the shared descriptor once, naming each element, marking which
 * may be absent and attaching a description annotation to most of them. serialize, deserialize and
 * childSerializers all work against that descriptor and its element indices 0 to 14. Writing hands
 * the structure to the result class's own write method between beginStructure and endStructure.
 * Reading collects each element into a local variable and records which ones arrived in a bitmask
 * that is passed to the constructor.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.sql.ResultFormat
import com.alravia.dbschema.ai.mcp.puppet.tool.sql.SqlReadResultResult
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public object SqlReadResultResultSerializer : GeneratedSerializer<SqlReadResultResult> {
  /**
   * Returns one serializer per element, in index order 0 to 14. Entries for columns, rowObjects,
   * format and statements come from the result class's own serializer table, read through value.
   * The seven elements wrapped in nullable are exactly the seven the descriptor marks optional.
   */
  override fun childSerializers(): Array<KSerializer<*>> {
    val _childSerializers = SqlReadResultResult.`$childSerializers`
    return arrayOf(_childSerializers[0].value, StringSerializer.nullable,
        _childSerializers[2].value.nullable, _childSerializers[3].value, IntSerializer, IntSerializer,
        IntSerializer, IntSerializer, BooleanSerializer, StringSerializer.nullable, StringSerializer,
        StringSerializer.nullable, IntSerializer.nullable, _childSerializers[13].value.nullable,
        BooleanSerializer.nullable)
  }

  /**
   * Assigned once in init. Every encode and decode call passes it to beginStructure and
   * endStructure, so its element order must match the order used in childSerializers and
   * decodeResult.
   */
  override val descriptor: SerialDescriptor

  /**
   * Delegates to encodeResult, which holds the actual writing.
   */
  public override fun serialize(encoder: Encoder, `value`: SqlReadResultResult): Unit {
    SqlReadResultResultSerializer.encodeResult(encoder, value)
  }

  init {
    // The serial name is the result class's fully qualified name, and the descriptor is declared
    // with room for the 15 elements added below.
    val serialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.sql.SqlReadResultResult",
        this, 15)
    // Each addElement flag marks whether the element may be absent. Columns, format, offset,
    // limit, rowCount, page, moreRows and editor are required, and the other seven are optional.
    // Each pushAnnotation attaches to the element added just before it, so format, which is added
    // without one, carries no description.
    serialDescriptor.addElement("columns", false)
    serialDescriptor.pushAnnotation(DescriptionAnnotation5("Result columns, in result-set order"))
    serialDescriptor.addElement("rows", true)
    serialDescriptor.pushAnnotation(DescriptionAnnotation5("Rows offset..offset+limit of the loaded page, serialized in format; absent for JSON, which answers rowObjects, and where the pane holds no result set"))
    serialDescriptor.addElement("rowObjects", true)
    serialDescriptor.pushAnnotation(DescriptionAnnotation5("With format JSON, rows offset..offset+limit of the loaded page, one object per row keyed by column name, a null value's key left out; absent for every other format, and where the pane holds no result set"))
    serialDescriptor.addElement("format", false)
    serialDescriptor.addElement("offset", false)
    serialDescriptor.pushAnnotation(DescriptionAnnotation5("Offset applied, after a negative one is raised to 0"))
    serialDescriptor.addElement("limit", false)
    serialDescriptor.pushAnnotation(DescriptionAnnotation5("Limit applied, after capping"))
    serialDescriptor.addElement("rowCount", false)
    serialDescriptor.pushAnnotation(DescriptionAnnotation5("Rows in the loaded page, regardless of offset and limit"))
    serialDescriptor.addElement("page", false)
    serialDescriptor.pushAnnotation(DescriptionAnnotation5("0-based page the model is on"))
    serialDescriptor.addElement("moreRows", false)
    serialDescriptor.pushAnnotation(DescriptionAnnotation5("Whether the loaded page is full, so the next page may hold more rows"))
    serialDescriptor.addElement("query", true)
    serialDescriptor.pushAnnotation(DescriptionAnnotation5("Query the pane last ran; absent if none"))
    serialDescriptor.addElement("editor", false)
    serialDescriptor.pushAnnotation(DescriptionAnnotation5("Id path of the result pane read"))
    serialDescriptor.addElement("error", true)
    serialDescriptor.pushAnnotation(DescriptionAnnotation5("The error of the editor's last statement, where it ran into this pane and failed; absent otherwise"))
    serialDescriptor.addElement("rowsModified", true)
    serialDescriptor.pushAnnotation(DescriptionAnnotation5("The rows the editor's last statement modified, where it ran into this pane and was an update; absent where it failed or the pane holds a result set"))
    serialDescriptor.addElement("statements", true)
    serialDescriptor.pushAnnotation(DescriptionAnnotation5("Where the editor's last run was Run Script into this pane: each statement that ran, in order, with its rowsModified or error; absent otherwise"))
    serialDescriptor.addElement("transactionOpen", true)
    serialDescriptor.pushAnnotation(DescriptionAnnotation5("Whether the editor's connection holds an open transaction, which Commit or Rollback ends; absent where the editor has no connection"))
    // This annotation belongs to the class as a whole rather than to a single element.
    serialDescriptor.pushClassAnnotation(AiToolModelAnnotation28())
    descriptor = serialDescriptor
  }

  /**
   * Opens the structure, lets the result class write its own elements against this descriptor,
   * then closes it. endStructure must come after the writes so the format can finish the object.
   */
  public fun encodeResult(encoder: Encoder, `value`: SqlReadResultResult): Unit {
    val compositeEncoder = encoder.beginStructure(descriptor)
    SqlReadResultResult.`write$Self$ai_mcp_puppet`(value, compositeEncoder, descriptor)
    compositeEncoder.endStructure(descriptor)
  }

  public fun decodeResult(decoder: Decoder): SqlReadResultResult {
    // Bit n is set once element n has been read
    var flags: Int = 0
    val descriptor = descriptor
    val _childSerializers = SqlReadResultResult.`$childSerializers`
    var columns: List<*>? = null
    var rows: String? = null
    var rowObjects: List<Map<String, Any?>>? = null
    var format: ResultFormat? = null
    // Primitive elements start at 0 or false and object elements start at null, and the
    // constructor receives these values for any element the input leaves out. The bitmask records
    // which of them were actually decoded.
    var offset: Int = 0
    var limit: Int = 0
    var rowCount: Int = 0
    var page: Int = 0
    var moreRows: Boolean = false
    var query: String? = null
    var editor: String? = null
    var error: String? = null
    var rowsModified: Int? = null
    var statements: List<*>? = null
    var transactionOpen: Boolean? = null
    val compositeDecoder = decoder.beginStructure(descriptor)
    // When the decoder reports that elements arrive in declaration order with none skipped, all 15
    // are read straight through by index. Every bit then ends up set, so flags is 0x7FFF.
    if (compositeDecoder.decodeSequentially()) {
      // The current value is passed as the previous value, and here it is always null because each
      // element is read once.
      columns = compositeDecoder.decodeSerializableElement(descriptor, 0,
          _childSerializers[0].value, columns)
      flags = flags or 0x0001
      rows = compositeDecoder.decodeNullableSerializableElement(descriptor, 1,
          StringSerializer, rows)
      flags = flags or 0x0002
      rowObjects = compositeDecoder.decodeNullableSerializableElement(descriptor, 2,
          _childSerializers[2].value, rowObjects)
      flags = flags or 0x0004
      format = compositeDecoder.decodeSerializableElement(descriptor, 3,
          _childSerializers[3].value, format)
      flags = flags or 0x0008
      // Int and Boolean elements use direct primitive reads, which take no previous value.
      offset = compositeDecoder.decodeIntElement(descriptor, 4)
      flags = flags or 0x0010
      limit = compositeDecoder.decodeIntElement(descriptor, 5)
      flags = flags or 0x0020
      rowCount = compositeDecoder.decodeIntElement(descriptor, 6)
      flags = flags or 0x0040
      page = compositeDecoder.decodeIntElement(descriptor, 7)
      flags = flags or 0x0080
      moreRows = compositeDecoder.decodeBooleanElement(descriptor, 8)
      flags = flags or 0x0100
      query = compositeDecoder.decodeNullableSerializableElement(descriptor, 9,
          StringSerializer, query)
      flags = flags or 0x0200
      editor = compositeDecoder.decodeStringElement(descriptor, 10)
      flags = flags or 0x0400
      error = compositeDecoder.decodeNullableSerializableElement(descriptor, 11,
          StringSerializer, error)
      flags = flags or 0x0800
      rowsModified = compositeDecoder.decodeNullableSerializableElement(descriptor, 12,
          IntSerializer, rowsModified)
      flags = flags or 0x1000
      statements = compositeDecoder.decodeNullableSerializableElement(descriptor, 13,
          _childSerializers[13].value, statements)
      flags = flags or 0x2000
      transactionOpen = compositeDecoder.decodeNullableSerializableElement(descriptor, 14,
          BooleanSerializer, transactionOpen)
      flags = flags or 0x4000
    } else {
      // Otherwise elements come in whatever order the input holds them. Each index is read and its
      // bit set until decodeElementIndex returns -1, and an index outside 0 to 14 throws
      // UnknownFieldException.
      while (true) {
        val elementIndex = compositeDecoder.decodeElementIndex(descriptor)
        when(elementIndex) {
          // For input holding only columns, format and editor, bits 0, 3 and 10 are set, giving
          // flags 0x0409. Offset, limit, rowCount, page and moreRows then keep their defaults of 0
          // and false.
          0 -> {
            columns = compositeDecoder.decodeSerializableElement(descriptor, 0,
                _childSerializers[0].value, columns)
            flags = flags or 0x0001
          }
          1 -> {
            // rows can decode to null even when present, since it is read through the nullable
            // path with the plain string serializer.
            rows = compositeDecoder.decodeNullableSerializableElement(descriptor, 1,
                StringSerializer, rows)
            flags = flags or 0x0002
          }
          2 -> {
            rowObjects = compositeDecoder.decodeNullableSerializableElement(descriptor, 2,
                _childSerializers[2].value, rowObjects)
            flags = flags or 0x0004
          }
          3 -> {
            format = compositeDecoder.decodeSerializableElement(descriptor, 3,
                _childSerializers[3].value, format)
            flags = flags or 0x0008
          }
          4 -> {
            offset = compositeDecoder.decodeIntElement(descriptor, 4)
            flags = flags or 0x0010
          }
          5 -> {
            limit = compositeDecoder.decodeIntElement(descriptor, 5)
            flags = flags or 0x0020
          }
          6 -> {
            rowCount = compositeDecoder.decodeIntElement(descriptor, 6)
            flags = flags or 0x0040
          }
          7 -> {
            page = compositeDecoder.decodeIntElement(descriptor, 7)
            flags = flags or 0x0080
          }
          8 -> {
            moreRows = compositeDecoder.decodeBooleanElement(descriptor, 8)
            flags = flags or 0x0100
          }
          9 -> {
            query = compositeDecoder.decodeNullableSerializableElement(descriptor, 9,
                StringSerializer, query)
            flags = flags or 0x0200
          }
          10 -> {
            // editor is required and non-null, so it uses the plain string read rather than the
            // nullable one.
            editor = compositeDecoder.decodeStringElement(descriptor, 10)
            flags = flags or 0x0400
          }
          11 -> {
            error = compositeDecoder.decodeNullableSerializableElement(descriptor, 11,
                StringSerializer, error)
            flags = flags or 0x0800
          }
          12 -> {
            rowsModified = compositeDecoder.decodeNullableSerializableElement(descriptor, 12,
                IntSerializer, rowsModified)
            flags = flags or 0x1000
          }
          13 -> {
            statements = compositeDecoder.decodeNullableSerializableElement(descriptor, 13,
                _childSerializers[13].value, statements)
            flags = flags or 0x2000
          }
          14 -> {
            transactionOpen = compositeDecoder.decodeNullableSerializableElement(descriptor, 14,
                BooleanSerializer, transactionOpen)
            flags = flags or 0x4000
          }
          -1 -> break
          else -> throw UnknownFieldException(elementIndex)
        }
      }
    }
    // The structure is closed only after all elements are read, and before the result is built.
    compositeDecoder.endStructure(descriptor)
    // The bitmask goes first, then the 15 decoded values in index order, then a trailing null
    // argument.
    return SqlReadResultResult(flags, columns, rows,
        rowObjects, format, offset, limit,
        rowCount, page, moreRows, query,
        editor, error, rowsModified, statements,
        transactionOpen, null)
  }

  /**
   * Delegates to decodeResult.
   */
  public override fun deserialize(decoder: Decoder): SqlReadResultResult = decodeResult(decoder)
}
