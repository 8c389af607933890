/*
 * Converts SynchronizedStatement to and from four elements: outcome, sql, error and textCut, with
 * the last two marked optional. Writing defers to SynchronizedStatement's `write$Self$dbschema_ai`
 * inside one structure. Reading decodes into locals, sets one bit per decoded element and hands
 * the values and bits to SynchronizedStatement's constructor. The outcome serializer comes from
 * `access$getMyItem$cp`, which deserialize and childSerializers share. Descriptions here use
 * AiToolDescriptionAnnotation33, and the class carries ClassMarker.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.sync.SynchronizedStatement
import com.alravia.dbschema.ai.domain.tool.database.sync.SynchronizedStatementOutcome
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object SynchronizedStatementSerializer : GeneratedSerializer<SynchronizedStatement> {
    /**
     * The count 4 must match the addElement calls. Each pushAnnotation attaches to the element
     * just added, so outcome, added first, gets no description.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.database.sync.SynchronizedStatement", this, 4).also {
        it.addElement("outcome", isOptional = false)
        it.addElement("sql", isOptional = false)
        it.pushAnnotation(AiToolDescriptionAnnotation33("The text that last ran or failed, which the user may have edited"))
        // isOptional lets an encoded form leave out error and textCut, and reading then keeps null
        // and false.
        it.addElement("error", isOptional = true)
        it.pushAnnotation(AiToolDescriptionAnnotation33("The database's error, for a statement that failed, also where the user then skipped it"))
        it.addElement("textCut", isOptional = true)
        it.pushAnnotation(AiToolDescriptionAnnotation33("Whether a text was cut to 1000 characters"))
        it.pushClassAnnotation(ClassMarker())
    }

    override fun serialize(encoder: Encoder, value: SynchronizedStatement) {
        val output = encoder.beginStructure(descriptor)
        SynchronizedStatement.`write$Self$dbschema_ai`(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): SynchronizedStatement {
        // The flags are 0x1 for outcome, 0x2 for sql, 0x4 for error and 0x8 for textCut. A read
        // with only outcome and sql leaves 0x3, with the optional bits clear.
        var seen0 = 0
        var outcome: SynchronizedStatementOutcome? = null
        var sql: String? = null
        var error: String? = null
        var textCut = false
        with(decoder.beginStructure(descriptor)) {
            val localSerializers = SynchronizedStatement.`access$getMyItem$cp`()
            // In sequential mode all four elements are read in index order, optional ones
            // included.
            if (decodeSequentially()) {
                outcome = decodeSerializableElement(descriptor, 0, localSerializers[0].value as DeserializationStrategy<SynchronizedStatementOutcome>, outcome)
                seen0 = seen0 or 0x1
                sql = decodeStringElement(descriptor, 1)
                seen0 = seen0 or 0x2
                // error goes through the nullable string decoder, so an explicit null stays null.
                error = decodeNullableSerializableElement(descriptor, 2, StringSerializer, error)
                seen0 = seen0 or 0x4
                textCut = decodeBooleanElement(descriptor, 3)
                seen0 = seen0 or 0x8
            } else {
                loop@while (true) {
                    // Elements arrive in any order until DECODE_DONE. A repeat overwrites the
                    // earlier value, and an index past 3 throws UnknownFieldException.
                    when (val index = decodeElementIndex(descriptor)) {
                        DECODE_DONE -> break@loop
                        0 -> {
                            outcome = decodeSerializableElement(descriptor, 0, localSerializers[0].value as DeserializationStrategy<SynchronizedStatementOutcome>, outcome)
                            seen0 = seen0 or 0x1
                        }
                        1 -> {
                            sql = decodeStringElement(descriptor, 1)
                            seen0 = seen0 or 0x2
                        }
                        2 -> {
                            error = decodeNullableSerializableElement(descriptor, 2, StringSerializer, error)
                            seen0 = seen0 or 0x4
                        }
                        3 -> {
                            textCut = decodeBooleanElement(descriptor, 3)
                            seen0 = seen0 or 0x8
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            endStructure(descriptor)
        }
        // outcome and sql may still be null here if they were absent, and the constructor receives
        // seen0 to see which elements arrived.
        return SynchronizedStatement(seen0, outcome, sql, error, textCut, null)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val localSerializers = SynchronizedStatement.`access$getMyItem$cp`()
        // Index order matches the descriptor. error's StringSerializer.nullable matches its
        // nullable decode, and sql's plain StringSerializer matches its decodeStringElement.
        return arrayOf(localSerializers[0].value, StringSerializer, StringSerializer.nullable, BooleanSerializer)
    }

}
