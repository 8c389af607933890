/*
 * Converts SqlResultColumnInfo to and from any kotlinx.serialization format as a structure of two
 * required strings, name at index 0 and type at index 1. serialize and deserialize pass straight
 * to write and read. The descriptor also serves as a schema: its element and class annotations
 * carry tool-model metadata.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.sql.SqlResultColumnInfo
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.buildClassSerialDescriptor

@OptIn(ExperimentalSerializationApi::class)
object SqlResultColumnInfoSerializer : KSerializer<SqlResultColumnInfo> {
    /**
     * The element order here fixes the indexes that write and read use, so both must change with
     * it.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.sql.SqlResultColumnInfo") {
            // name has no annotation; the description belongs to type.
            element("name", String.serializer().descriptor, isOptional = false)
            element(
                "type", String.serializer().descriptor,
                listOf(AiToolDescription("ValueType name, e.g. VARCHAR, INTEGER, TIMESTAMP")), isOptional = false,
            )
            annotations = listOf(AiToolModel())
        }

    fun write(encoder: Encoder, value: SqlResultColumnInfo) {
        val serialDesc = descriptor
        val compositeOutput = encoder.beginStructure(serialDesc)
        compositeOutput.encodeStringElement(serialDesc, 0, value.name)
        compositeOutput.encodeStringElement(serialDesc, 1, value.type)
        compositeOutput.endStructure(serialDesc)
    }

    /**
     * Each element sets one bit in bitMask0 when read: 1 for name, 2 for type.
     */
    fun read(decoder: Decoder): SqlResultColumnInfo {
        val serialDesc = descriptor
        var flag = true
        var bitMask0 = 0
        var input_name: String? = null
        var input_type: String? = null
        val compositeDecoder = decoder.beginStructure(serialDesc)
        // A format that decodes sequentially delivers every element in declaration order, so both
        // are read without asking for indexes.
        if (compositeDecoder.decodeSequentially()) {
            input_name = compositeDecoder.decodeStringElement(serialDesc, 0)
            bitMask0 = bitMask0 or 1
            input_type = compositeDecoder.decodeStringElement(serialDesc, 1)
            bitMask0 = bitMask0 or 2
        } else {
            // Otherwise indexes arrive in any order until DECODE_DONE; a repeated index overwrites
            // the earlier value, and an index past 1 throws.
            while (flag) {
                val index = compositeDecoder.decodeElementIndex(serialDesc)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> flag = false
                    0 -> {
                        input_name = compositeDecoder.decodeStringElement(serialDesc, 0)
                        bitMask0 = bitMask0 or 1
                    }

                    1 -> {
                        input_type = compositeDecoder.decodeStringElement(serialDesc, 1)
                        bitMask0 = bitMask0 or 2
                    }

                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }
        compositeDecoder.endStructure(serialDesc)
        // Example: input holding only name leaves bitMask0 at 1, so bitMask0 and 2 is 0 and type
        // is reported missing.
        if (bitMask0 and 1 == 0) throw MissingFieldException("name", serialDesc.serialName)
        if (bitMask0 and 2 == 0) throw MissingFieldException("type", serialDesc.serialName)
        // Both bits are set by now, so neither value is null.
        return SqlResultColumnInfo(input_name!!, input_type!!)
    }

    /**
     * Lists the element serializers in index order; it overrides nothing here.
     */
    fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer(), String.serializer())
    }

    override fun serialize(encoder: Encoder, value: SqlResultColumnInfo) {
        write(encoder, value)
    }

    override fun deserialize(decoder: Decoder): SqlResultColumnInfo {
        return read(decoder)
    }
}
