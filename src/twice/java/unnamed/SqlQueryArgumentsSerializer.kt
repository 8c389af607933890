/*
 * Reads and writes SqlQueryArguments as three elements, connectionId, sql and limit, of which only
 * limit is optional. Writing delegates to SqlQueryArguments.writeSelf. Reading fills locals,
 * records each element seen in a bit mask and hands that mask to the constructor as seen1.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.read.SqlQueryArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@Deprecated(message = "This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
object SqlQueryArgumentsSerializer : GeneratedSerializer<SqlQueryArguments> {
    /**
     * connectionId and limit carry description annotations, each attached to the element added
     * just before its pushAnnotation; sql has none.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.database.read.SqlQueryArguments", this, 3).apply {
        addElement("connectionId", false)
        pushAnnotation(SqlQueryDescriptionAnnotation(value = "Id from connection_list"))
        addElement("sql", false)
        addElement("limit", true)
        pushAnnotation(SqlQueryDescriptionAnnotation(value = "Rows answered, at most 500"))
        pushClassAnnotation(SqlQueryArgumentsSerialInfo())
    }

    override fun serialize(
        encoder: Encoder,
        value: SqlQueryArguments,
    ) {
        encodeValue(encoder, value)
    }

    override fun deserialize(decoder: Decoder): SqlQueryArguments {
        return decodeValue(decoder)
    }

    override fun childSerializers(): Array<out KSerializer<*>> {
        // Same order as the element indices; limit is a plain non-null Int.
        return arrayOf(StringSerializer, StringSerializer, IntSerializer)
    }

    fun encodeValue(
        encoder: Encoder,
        value: SqlQueryArguments,
    ) {
        val composite = encoder.beginStructure(descriptor)
        SqlQueryArguments.writeSelf(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    fun decodeValue(decoder: Decoder): SqlQueryArguments {
        var index: Int
        // Bits: 0x1 connectionId, 0x2 sql, 0x4 limit.
        var bitCount = 0
        var connectionId: String? = null
        var sql: String? = null
        // An absent limit leaves 0 here with bit 0x4 clear, so the constructor can tell it apart
        // from an explicit 0 only through seen1.
        var limit = 0
        var loop = true
        val composite = decoder.beginStructure(descriptor)
        // Sequential decoding reads all three elements in order and sets every bit, giving 0x7.
        if (composite.decodeSequentially()) {
            connectionId = composite.decodeStringElement(descriptor, 0)
            bitCount = bitCount or 0x1
            sql = composite.decodeStringElement(descriptor, 1)
            bitCount = bitCount or 0x2
            limit = composite.decodeIntElement(descriptor, 2)
            bitCount = bitCount or 0x4
        } else {
            while (loop) {
                // Indexed decoding stops at -1. A missing element leaves its bit clear, and any
                // index other than 0 to 2 throws UnknownFieldException.
                index = composite.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> loop = false
                    0 -> {
                        connectionId = composite.decodeStringElement(descriptor, 0)
                        bitCount = bitCount or 0x1
                    }

                    1 -> {
                        sql = composite.decodeStringElement(descriptor, 1)
                        bitCount = bitCount or 0x2
                    }

                    2 -> {
                        limit = composite.decodeIntElement(descriptor, 2)
                        bitCount = bitCount or 0x4
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // For input holding only connectionId and sql, bitCount is 0x3 and limit is 0.
        return SqlQueryArguments(seen1 = bitCount, connectionId = connectionId, sql = sql, limit = limit, serializationConstructorMarker = null)
    }
}
