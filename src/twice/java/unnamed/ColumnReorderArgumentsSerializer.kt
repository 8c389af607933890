/*
 * Serializes ColumnReorderArguments as four required elements: projectId, schema, table and the
 * order list. The descriptor also carries per-element description annotations and a class
 * annotation, attached in the order the elements are added. write hands the fields to the class's
 * writeSelf within one structure. read decodes either sequentially or by index, tracks a four-bit
 * mask of decoded elements, and builds the arguments from the mask and the values.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnReorderArguments
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@Deprecated(level = DeprecationLevel.HIDDEN, message = "This synthesized declaration should not be used directly")
object ColumnReorderArgumentsSerializer: GeneratedSerializer<ColumnReorderArguments> {
    override val descriptor: SerialDescriptor
    init {
        val serialDesc = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnReorderArguments", this, 4)
        serialDesc.addElement("projectId", false)
        // pushAnnotation attaches to the element added last, so this description belongs to
        // projectId. It must stay directly after that addElement call.
        serialDesc.pushAnnotation(AiToolDescriptionAnnotation5("The project's id from project_list_open"))
        serialDesc.addElement("schema", false)
        serialDesc.addElement("table", false)
        serialDesc.addElement("order", false)
        // This description belongs to order; schema and table carry none.
        serialDesc.pushAnnotation(AiToolDescriptionAnnotation5("Every column of the table, each once, in the new order"))
        serialDesc.pushClassAnnotation(AiToolModelImpl2())
        descriptor = serialDesc
    }
    override fun serialize(encoder: Encoder, value: ColumnReorderArguments) {
        write(encoder, value)
    }
    override fun deserialize(decoder: Decoder): ColumnReorderArguments {
        return read(decoder)
    }
    override fun childSerializers(): Array<KSerializer<*>> {
        val tmp = ColumnReorderArguments.serializers()
        // Indexes 0 to 2 are plain strings, and the list serializer at index 3 comes from the
        // class's serializers() table.
        return arrayOf(StringSerializer, StringSerializer, StringSerializer, tmp[3].value)
    }
    fun write(encoder: Encoder, value: ColumnReorderArguments) {
        val serialDesc = descriptor
        val compositeEncoder = encoder.beginStructure(serialDesc)
        ColumnReorderArguments.writeSelf(value, compositeEncoder, serialDesc)
        compositeEncoder.endStructure(serialDesc)
    }
    fun read(decoder: Decoder): ColumnReorderArguments {
        // one bit per decoded element
        var seen = 0
        var projectId: String? = null
        var schema: String? = null
        var table: String? = null
        var order: List<String>? = null
        val serialDesc = descriptor
        val compositeDecoder = decoder.beginStructure(serialDesc)
        val tmp = ColumnReorderArguments.serializers()
        // Sequential mode reads the four elements in index order, setting bits 1, 2, 4 and 8.
        if (compositeDecoder.decodeSequentially()) {
            projectId = compositeDecoder.decodeStringElement(serialDesc, 0)
            seen = seen or 1
            schema = compositeDecoder.decodeStringElement(serialDesc, 1)
            seen = seen or 2
            table = compositeDecoder.decodeStringElement(serialDesc, 2)
            seen = seen or 4
            order = compositeDecoder.decodeSerializableElement(serialDesc, 3, tmp[3].value as DeserializationStrategy<List<String>>, order)
            seen = seen or 8
        } else {
            var reading = true
            while (reading) {
                // Out-of-order input is handled here: each index selects its field, -1 ends the
                // loop, and any other value, such as 4, throws UnknownFieldException.
                val index = compositeDecoder.decodeElementIndex(serialDesc)
                when (index) {
                    0 -> {
                        projectId = compositeDecoder.decodeStringElement(serialDesc, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        schema = compositeDecoder.decodeStringElement(serialDesc, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        table = compositeDecoder.decodeStringElement(serialDesc, 2)
                        seen = seen or 4
                    }
                    3 -> {
                        // If order appears twice, the list decoded first is passed in as the
                        // previous value.
                        order = compositeDecoder.decodeSerializableElement(serialDesc, 3, tmp[3].value as DeserializationStrategy<List<String>>, order)
                        seen = seen or 8
                    }
                    -1 -> {
                        reading = false
                    }
                    else -> {
                        throw UnknownFieldException(index)
                    }
                }
            }
        }
        compositeDecoder.endStructure(serialDesc)
        // A complete input gives seen = 15. A missing table leaves 1 + 2 + 8 = 11, which tells the
        // constructor which element was never decoded.
        return ColumnReorderArguments(seen, projectId, schema, table, order, null)
    }
}
