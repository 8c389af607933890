/*
 * Reads and writes ReferencePair as a structure with two required string elements, "column" and
 * "references". deserialize reads them in fixed order when the decoder allows sequential decoding,
 * and otherwise by index in a loop; either way it records in a bit mask which elements it read and
 * passes that mask to the ReferencePair constructor. serialize delegates writing the fields to
 * ReferencePair.writeSelf between beginStructure and endStructure.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.rule.ReferencePair

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object ReferencePairSerializer : GeneratedSerializer<ReferencePair> {
    private val descriptor_: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.domain.tool.model.edit.rule.ReferencePair",
            this,
            2,
        ).apply {
            // The order of these elements fixes the indices 0 and 1 that deserialize and
            // childSerializers use; false marks each as not optional.
            addElement("column", false)
            addElement("references", false)
            pushClassAnnotation(AiToolModelImpl20())
        }

    override val descriptor: SerialDescriptor = descriptor_

    /**
     * One string serializer per element, in element order.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, StringSerializer)

    override fun deserialize(decoder: Decoder): ReferencePair {
        var decoding = true
        // bit flags of the elements read so far
        var seen = 0
        var column: String? = null
        var references: String? = null
        val input = decoder.beginStructure(descriptor)
        // On the sequential path both elements are read by their fixed index, with no
        // decodeElementIndex calls.
        if (input.decodeSequentially()) {
            column = input.decodeStringElement(descriptor, 0)
            seen = seen or 0x1
            references = input.decodeStringElement(descriptor, 1)
            seen = seen or 0x2
        } else {
            while (decoding) {
                // -1 signals that the structure has ended; any index other than 0 or 1 throws
                // UnknownFieldException.
                when (val index = input.decodeElementIndex(descriptor)) {
                    -1 -> decoding = false
                    0 -> {
                        column = input.decodeStringElement(
                            descriptor,
                            0,
                        )
                        seen = seen or 0x1
                    }

                    1 -> {
                        references = input.decodeStringElement(
                            descriptor,
                            1,
                        )
                        seen = seen or 0x2
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // The mask is 0x3 when both elements were read and 0x1 when only column was; it is passed
        // along with the possibly null values.
        return ReferencePair(seen, column, references, null)
    }

    override fun serialize(
        encoder: Encoder,
        value: ReferencePair
    ) {
        val output = encoder.beginStructure(descriptor)
        ReferencePair.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }
}
