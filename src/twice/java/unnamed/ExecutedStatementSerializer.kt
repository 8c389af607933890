/*
 * Converts ExecutedStatement to and from three elements: index, a nullable rows and read. Writing
 * defers to ExecutedStatement's `write$Self$dbschema_ai` inside one structure. Reading decodes
 * into locals, marks each decoded element in a bitmask and passes both to ExecutedStatement's
 * constructor. Unlike the script serializer, every element serializer here is a fixed built-in
 * one.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.write.ExecutedStatement
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object ExecutedStatementSerializer : GeneratedSerializer<ExecutedStatement> {
    /**
     * The count 3 must match the addElement calls, and each pushAnnotation describes the element
     * added just before it.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.database.write.ExecutedStatement", this, 3).also {
        it.addElement("index", isOptional = false)
        it.pushAnnotation(ToolDescriptionImpl9("The statement's position in the script, from 1, as DbSchema split it"))
        it.addElement("rows", isOptional = false)
        it.pushAnnotation(ToolDescriptionImpl9("The rows that it changed, or that it answered where read is true; null where unreported"))
        it.addElement("read", isOptional = false)
        it.pushAnnotation(ToolDescriptionImpl9("Whether the statement answered rows, which DbSchema counts and never reads"))
        it.pushClassAnnotation(SchemaClassMarker())
    }

    override fun serialize(encoder: Encoder, value: ExecutedStatement) {
        val output = encoder.beginStructure(descriptor)
        ExecutedStatement.`write$Self$dbschema_ai`(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ExecutedStatement {
        // The flags are 0x1 for index, 0x2 for rows and 0x4 for read. Input with index and read
        // but no rows gives 0x5.
        var seen0 = 0
        // Elements the input lacks keep these starting values: 0, null and false.
        var statementIndex = 0
        var rows: Int? = null
        var read = false
        with(decoder.beginStructure(descriptor)) {
            if (decodeSequentially()) {
                statementIndex = decodeIntElement(descriptor, 0)
                seen0 = seen0 or 0x1
                // rows is read as nullable, so an explicit null and an absent element both leave
                // it null.
                rows = decodeNullableSerializableElement(descriptor, 1, IntSerializer, rows)
                seen0 = seen0 or 0x2
                read = decodeBooleanElement(descriptor, 2)
                seen0 = seen0 or 0x4
            } else {
                loop@while (true) {
                    // Elements arrive in any order until DECODE_DONE. A repeat overwrites the
                    // earlier value, and an index past 2 throws UnknownFieldException.
                    when (val index = decodeElementIndex(descriptor)) {
                        DECODE_DONE -> break@loop
                        0 -> {
                            statementIndex = decodeIntElement(descriptor, 0)
                            seen0 = seen0 or 0x1
                        }
                        1 -> {
                            rows = decodeNullableSerializableElement(descriptor, 1, IntSerializer, rows)
                            seen0 = seen0 or 0x2
                        }
                        2 -> {
                            read = decodeBooleanElement(descriptor, 2)
                            seen0 = seen0 or 0x4
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            endStructure(descriptor)
        }
        return ExecutedStatement(seen0, statementIndex, rows, read, null)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Index order must match the descriptor, and rows uses IntSerializer.nullable to agree
        // with its nullable decode.
        return arrayOf(IntSerializer, IntSerializer.nullable, BooleanSerializer)
    }

}
