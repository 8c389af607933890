/*
 * Converts AiMessage.System to and from a two-element structure of a text string and a createdAt
 * Instant. Serialization hands the field writing to AiMessage.System.writeSelf between
 * beginStructure and endStructure. Deserialization reads the elements either in fixed order or by
 * index, records which ones arrived in a bitmask, and passes that mask with the values to the
 * constructor. The descriptor, both read paths and childSerializers share one element order.
 */
package unnamed

import com.alravia.common_ai.conversation.message.AiMessage
import kotlin.time.Instant
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.InstantSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Serializes an [AiMessage.System] as a structure named "system" with the
 * elements `text` and `createdAt`.
 */
internal object SystemMessageSerializer : GeneratedSerializer<AiMessage.System> {
    /**
     * The count of 2 must match the addElement calls, whose order fixes the indices 0 and 1.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("system", this, 2).apply {
            // The false flag marks each element as required rather than optional.
            addElement("text", false)
            addElement("createdAt", false)
        }

    override fun serialize(encoder: Encoder, value: AiMessage.System) {
        val output = encoder.beginStructure(descriptor)
        AiMessage.System.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): AiMessage.System {
        // Bit 0: text was read, bit 1: createdAt was read.
        var seen = 0
        var text: String? = null
        var createdAt: Instant? = null
        val input = decoder.beginStructure(descriptor)
        // A sequential decoder gives no indices, so both elements are read in descriptor order.
        if (input.decodeSequentially()) {
            text = input.decodeStringElement(descriptor, 0)
            seen = seen or 1
            createdAt = input.decodeSerializableElement(
                descriptor, 1, InstantSerializer, createdAt,
            )
            seen = seen or 2
        } else {
            val schema = descriptor
            var reading = true
            while (reading) {
                val index = input.decodeElementIndex(schema)
                when (index) {
                    // DECODE_DONE ends the loop; any index other than 0 or 1 is rejected below.
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        text = input.decodeStringElement(schema, index)
                        seen = seen or 1
                    }
                    1 -> {
                        createdAt = input.decodeSerializableElement(
                            schema, index, InstantSerializer, createdAt,
                        )
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // The mask reports which elements were read, for example 1 when only text arrived and 3
        // when both did.
        return AiMessage.System(seen, text, createdAt, null)
    }

    /**
     * The array order must follow the element indices: text first, then createdAt.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(StringSerializer, InstantSerializer)
}
