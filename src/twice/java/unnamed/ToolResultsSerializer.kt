/*
 * Reads and writes AiMessage.ToolResults as a structure of two elements: results at index 0 and
 * createdAt at index 1. serialize leaves the fields to ToolResults.writeSelf between
 * beginStructure and endStructure. deserialize reads the fields itself and passes the ToolResults
 * constructor a bitmask of the fields it saw. The results serializer comes from index 0 of
 * ToolResults.serializers, and childSerializers returns it with InstantSerializer in the
 * descriptor's order.
 */
package unnamed

import com.alravia.common_ai.conversation.message.AiMessage
import kotlin.time.Instant
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.InstantSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer of [AiMessage.ToolResults] under the serial name `tool_results`.
 */
@Deprecated(message = "This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
object ToolResultsSerializer : GeneratedSerializer<AiMessage.ToolResults> {
    /**
     * Both elements are marked not optional, and their order fixes the indices 0 and 1 used when
     * decoding.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("tool_results", this, 2).apply {
            addElement("results", false)
            addElement("createdAt", false)
        }

    override fun serialize(encoder: Encoder, value: AiMessage.ToolResults) {
        val serialDescriptor = descriptor
        val output = encoder.beginStructure(serialDescriptor)
        AiMessage.ToolResults.writeSelf(value, output, serialDescriptor)
        output.endStructure(serialDescriptor)
    }

    override fun deserialize(decoder: Decoder): AiMessage.ToolResults {
        val serialDescriptor = descriptor
        var reading = true
        // Bit 1 marks results as read and bit 2 marks createdAt; for example, input holding only
        // createdAt leaves seen at 2.
        var seen = 0
        var results: List<*>? = null
        var createdAt: Instant? = null
        val input = decoder.beginStructure(serialDescriptor)
        val serializers = AiMessage.ToolResults.serializers
        @Suppress("UNCHECKED_CAST")
        val resultsStrategy = serializers[0].value as DeserializationStrategy<List<*>?>
        // Sequential decoding reads both elements in descriptor order without asking for their
        // indices.
        if (input.decodeSequentially()) {
            results = input.decodeSerializableElement(serialDescriptor, 0, resultsStrategy, results)
            seen = seen or 1
            createdAt = input.decodeSerializableElement(serialDescriptor, 1, InstantSerializer, createdAt)
            seen = seen or 2
        } else {
            while (reading) {
                when (val index = input.decodeElementIndex(serialDescriptor)) {
                    -1 -> reading = false
                    0 -> {
                        results = input.decodeSerializableElement(serialDescriptor, 0, resultsStrategy, results)
                        seen = seen or 1
                    }
                    1 -> {
                        createdAt = input.decodeSerializableElement(serialDescriptor, 1, InstantSerializer, createdAt)
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(serialDescriptor)
        return AiMessage.ToolResults(seen, results, createdAt, null)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = AiMessage.ToolResults.serializers
        return arrayOf(serializers[0].value, InstantSerializer)
    }
}
