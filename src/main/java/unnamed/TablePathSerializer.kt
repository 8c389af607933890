/*
 * Serializes TablePath as a structure of two strings, schema at index 0 and table at index 1. The
 * descriptor tags the class with AiToolModel. serialize writes both elements by index. deserialize
 * reads them either in one sequential pass or by index in any order, records each arrival in a bit
 * mask, and rejects the input unless both bits are set.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.item.TablePath
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object TablePathSerializer : GeneratedSerializer<TablePath> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.item.TablePath") {
            // Both elements are not optional, so they carry no defaults and must both be present.
            element<String>("schema")
            element<String>("table")
            annotations = listOf(AiToolModel())
        }

    /**
     * The array's order must match the descriptor's element indexes: schema, then table.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer())

    override fun serialize(encoder: Encoder, value: TablePath) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.schema)
        composite.encodeStringElement(descriptor, 1, value.table)
        composite.endStructure(descriptor)
    }

    /** Both elements are required: a missing one is rejected with the bit mask of those that arrived. */
    override fun deserialize(decoder: Decoder): TablePath {
        // bit n is set once element n has been decoded
        var bitMask0 = 0
        var local0: String? = null
        var local1: String? = null

        val composite = decoder.beginStructure(descriptor)
        // In sequential mode the format delivers every element in index order, so both are read
        // directly and the mask is set to 3 without a per-element check.
        if (composite.decodeSequentially()) {
            local0 = composite.decodeStringElement(descriptor, 0)
            local1 = composite.decodeStringElement(descriptor, 1)
            bitMask0 = 3
        } else {
            var shouldContinue = true
            while (shouldContinue) {
                // Any index other than 0, 1 or DECODE_DONE ends decoding with a
                // SerializationException.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    DECODE_DONE -> shouldContinue = false
                    0 -> {
                        local0 = composite.decodeStringElement(descriptor, 0)
                        bitMask0 = bitMask0 or 1
                    }
                    1 -> {
                        local1 = composite.decodeStringElement(descriptor, 1)
                        bitMask0 = bitMask0 or 2
                    }
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }
        composite.endStructure(descriptor)
        // For example, if only schema arrived, the mask is 1, 1 and 3 gives 1, and the exception
        // reports table as missing.
        if ((bitMask0 and 3) != 3) throwMissingFieldException(bitMask0, 3, descriptor)
        // The assertions cannot fail at this point, because the mask check above guarantees that
        // both locals were assigned.
        return TablePath(local0!!, local1!!)
    }
}
