/*
 * Converts ExecutedScript to and from a serial form of three elements: statements,
 * statementsNotListed and rowsNotListed. Writing defers to ExecutedScript's
 * `write$Self$dbschema_ai` between beginStructure and endStructure. Reading collects values in
 * locals, plus a bitmask of the elements it decoded, and passes both to ExecutedScript's
 * constructor. The statements serializer comes from `access$getMyItem$cp`, which both deserialize
 * and childSerializers use.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.write.ExecutedScript
import com.alravia.dbschema.ai.domain.tool.database.write.ExecutedStatement
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object ExecutedScriptSerializer : GeneratedSerializer<ExecutedScript> {
    /**
     * The 3 passed here must equal the number of addElement calls. Each pushAnnotation attaches to
     * the element added just before it, so moving a line moves its description.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.database.write.ExecutedScript", this, 3).also {
        it.addElement("statements", isOptional = false)
        it.pushAnnotation(ToolDescriptionImpl9("One entry per statement, in order, at most 100; statementsNotListed and rowsNotListed cover the rest"))
        it.addElement("statementsNotListed", isOptional = false)
        it.pushAnnotation(ToolDescriptionImpl9("How many statements ran past those listed"))
        it.addElement("rowsNotListed", isOptional = false)
        it.pushAnnotation(ToolDescriptionImpl9("The rows of the statements not listed, summed over those that report a count"))
        it.pushClassAnnotation(SchemaClassMarker())
    }

    override fun serialize(encoder: Encoder, value: ExecutedScript) {
        val output = encoder.beginStructure(descriptor)
        ExecutedScript.`write$Self$dbschema_ai`(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ExecutedScript {
        // Bit flags for decoded elements are 0x1 for statements, 0x2 for statementsNotListed and
        // 0x4 for rowsNotListed. Input holding only statements and rowsNotListed leaves 0x5.
        var seen0 = 0
        // An element the input lacks keeps its starting value here: null, 0 or 0L.
        var statements: List<ExecutedStatement>? = null
        var statementsNotListed = 0
        var rowsNotListed = 0L
        with(decoder.beginStructure(descriptor)) {
            val localSerializers = ExecutedScript.`access$getMyItem$cp`()
            // When the decoder reads elements in fixed order, all three are taken in index order
            // without asking for indices.
            if (decodeSequentially()) {
                statements = decodeSerializableElement(descriptor, 0, localSerializers[0].value as DeserializationStrategy<List<ExecutedStatement>>, statements)
                seen0 = seen0 or 0x1
                statementsNotListed = decodeIntElement(descriptor, 1)
                seen0 = seen0 or 0x2
                rowsNotListed = decodeLongElement(descriptor, 2)
                seen0 = seen0 or 0x4
            } else {
                // Otherwise elements come in any order until DECODE_DONE. A repeated element
                // overwrites the earlier value, and an index outside 0 to 2 throws
                // UnknownFieldException.
                loop@while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        DECODE_DONE -> break@loop
                        0 -> {
                            statements = decodeSerializableElement(descriptor, 0, localSerializers[0].value as DeserializationStrategy<List<ExecutedStatement>>, statements)
                            seen0 = seen0 or 0x1
                        }
                        1 -> {
                            statementsNotListed = decodeIntElement(descriptor, 1)
                            seen0 = seen0 or 0x2
                        }
                        2 -> {
                            rowsNotListed = decodeLongElement(descriptor, 2)
                            seen0 = seen0 or 0x4
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            endStructure(descriptor)
        }
        // The constructor receives the bitmask alongside the values, so it sees which elements
        // arrived.
        return ExecutedScript(seen0, statements, statementsNotListed, rowsNotListed, null)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val localSerializers = ExecutedScript.`access$getMyItem$cp`()
        // There is one serializer per element, in index order, and each must agree with the
        // decoder used for that index in deserialize.
        return arrayOf(localSerializers[0].value, IntSerializer, LongSerializer)
    }

}
