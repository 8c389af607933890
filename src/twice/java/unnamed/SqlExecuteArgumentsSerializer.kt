/*
 * Reads and writes SqlExecuteArguments as a structure with two required string fields:
 * connectionId at index 0 and sql at index 1. serialize opens a structure and lets
 * SqlExecuteArguments write its own fields into it. deserialize reads the fields either in fixed
 * order or by index, records in a bitmask which ones arrived, and passes that mask to the
 * SqlExecuteArguments constructor. The Companion's serializer() returns this object.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.write.SqlExecuteArguments
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object SqlExecuteArgumentsSerializer : GeneratedSerializer<SqlExecuteArguments> {
    /**
     * The element count 2 must match the number of addElement calls, and false marks each field as
     * not optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.alravia.dbschema.ai.domain.tool.database.write.SqlExecuteArguments",
        this,
        2
    ).apply {
        addElement("connectionId", false)
        // pushAnnotation attaches to the most recently added element, so this description belongs
        // to connectionId and must follow its addElement.
        pushAnnotation(AiToolDescription("Id from connection_list"))
        addElement("sql", false)
        pushClassAnnotation(SchemaClassMarker())
    }

    /**
     * The order follows the descriptor's element indexes, and both fields use the plain String
     * serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            String.serializer(),
            String.serializer()
        )

    fun encodeValue(encoder: Encoder, `value`: SqlExecuteArguments) {
        val composite_output: CompositeEncoder = encoder.beginStructure(descriptor = this.descriptor)
        SqlExecuteArguments.`write$Self`(`value`,
                composite_output,
                this.descriptor)
        composite_output.endStructure(descriptor = this.descriptor)
    }

    fun decodeValue(decoder: Decoder): SqlExecuteArguments {
        // Bitmask of the fields read: 1 = connectionId, 2 = sql
        var seen = 0
        val composite_input: CompositeDecoder = decoder.beginStructure(descriptor =
                this.descriptor)
        var connectionId: String? = null
        var sql: String? = null
        // When the format promises fields in declaration order, both are read directly, without
        // asking for indexes.
        if (composite_input.decodeSequentially()) {
            connectionId = composite_input.decodeStringElement(descriptor = this.descriptor, index
                    = 0)
            seen = seen or 1
            sql = composite_input.decodeStringElement(descriptor = this.descriptor, index = 1)
            seen = seen or 2
        } else {
            loop@ while (true) {
                // Index -1 ends the loop, and any index other than 0 or 1 throws; a field that
                // appears twice overwrites the earlier value.
                val index: Int = composite_input.decodeElementIndex(descriptor = this.descriptor)
                when (index) {
                    -1 -> break@loop
                    0 -> {
                        connectionId = composite_input.decodeStringElement(descriptor =
                                this.descriptor, index = 0)
                        seen = seen or 1
                    }
                    1 -> {
                        sql = composite_input.decodeStringElement(descriptor = this.descriptor,
                                index = 1)
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        composite_input.endStructure(descriptor = this.descriptor)
        // Fields that never arrived stay null: input holding only sql gives seen = 2, which is
        // passed on with connectionId null.
        return SqlExecuteArguments(seen, connectionId, sql, null)
    }

    override fun deserialize(decoder: Decoder): SqlExecuteArguments = this.decodeValue(`decoder`)

    override fun serialize(encoder: Encoder, `value`: SqlExecuteArguments) =
            this.encodeValue(`encoder`, `value`)
}
