package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.sql.SqlResultColumnInfo
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@Deprecated(message = "This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
object SqlResultColumnInfoSerializer : GeneratedSerializer<SqlResultColumnInfo> {
    override val descriptor: SerialDescriptor = run {
        val serialDescriptor = PluginGeneratedSerialDescriptor(
            serialName = "com.alravia.dbschema.ai.mcp.puppet.tool.sql.SqlResultColumnInfo",
            generatedSerializer = this,
            elementsCount = 2,
        )
        // name has no annotation; the description pushed next belongs to type.
        serialDescriptor.addElement(name = "name", isOptional = false)
        serialDescriptor.addElement(name = "type", isOptional = false)
        serialDescriptor.pushAnnotation(
            DescriptionAnnotation(
                value = "ValueType name, e.g. VARCHAR, INTEGER, TIMESTAMP"
            )
        )
        serialDescriptor.pushClassAnnotation(ColumnInfoModelAnnotation())
        serialDescriptor
    }

    fun write(encoder: Encoder, value: SqlResultColumnInfo) {
        val serialDesc = descriptor
        val compositeOutput = encoder.beginStructure(serialDesc)
        SqlResultColumnInfo.writeSelf(value, compositeOutput, serialDesc)
        compositeOutput.endStructure(serialDesc)
    }

    fun read(decoder: Decoder): SqlResultColumnInfo {
        val serialDesc = descriptor
        var flag = true
        // Bit 1 marks name and bit 2 marks type; both are required, so the constructor checks for
        // the mask 3.
        var bitMask0 = 0
        var input_name: String? = null
        var input_type: String? = null
        val compositeDecoder = decoder.beginStructure(serialDesc)
        // Sequential mode reads name and then type and always sets both bits.
        if (compositeDecoder.decodeSequentially()) {
            input_name = compositeDecoder.decodeStringElement(serialDesc, 0)
            bitMask0 = bitMask0 or 1
            input_type = compositeDecoder.decodeStringElement(serialDesc, 1)
            bitMask0 = bitMask0 or 2
        } else {
            // Keyed mode takes either order, and a repeated key overwrites the earlier value.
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

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(serialDesc)
        @Suppress("DEPRECATION_ERROR")
        return SqlResultColumnInfo(bitMask0, input_name, input_type, null)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The order must match the descriptor: name, then type.
        return arrayOf(StringSerializer, StringSerializer)
    }

    override fun serialize(encoder: Encoder, value: SqlResultColumnInfo) {
        write(encoder, value)
    }

    override fun deserialize(decoder: Decoder): SqlResultColumnInfo {
        return read(decoder)
    }
}
