/*
 * Reads and writes the top-level GeminiEvent, a structure of three elements: candidates,
 * usageMetadata and promptFeedback. Writing goes through GeminiEvent.writeSelf. Reading either
 * decodes all three in order or loops over reported indices. It delegates to the list serializer
 * in GeminiEvent.serializers[0], GeminiUsageSerializer and GeminiPromptFeedbackSerializer. Each
 * element read sets its own bit, and the mask plus the three values go to the GeminiEvent
 * constructor.
 */
package unnamed

import com.alravia.common_ai.provider.impl.gemini.http.GeminiEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object GeminiEventSerializer : GeneratedSerializer<GeminiEvent> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.gemini.http.GeminiEvent", this, 3).apply {
        // All three elements are marked optional; their indices 0, 1 and 2 must match the when
        // branches in deserialize and the order of childSerializers.
        addElement("candidates", true)
        addElement("usageMetadata", true)
        addElement("promptFeedback", true)
    }

    override fun serialize(encoder: Encoder, value: GeminiEvent) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        GeminiEvent.writeSelf(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): GeminiEvent {
        var bitMask0 = 0
        var localCandidates: List<GeminiEvent.Candidate>? = null
        var localUsageMetadata: GeminiEvent.Usage? = null
        var localPromptFeedback: GeminiEvent.PromptFeedback? = null
        val compositeDecoder = decoder.beginStructure(descriptor)
        if (compositeDecoder.decodeSequentially()) {
            localCandidates = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, GeminiEvent.serializers[0].value, localCandidates)
            bitMask0 = bitMask0 or 1
            localUsageMetadata = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, GeminiUsageSerializer, localUsageMetadata)
            bitMask0 = bitMask0 or 2
            localPromptFeedback = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, GeminiPromptFeedbackSerializer, localPromptFeedback)
            // The sequential path always sets every bit, giving mask 1 or 2 or 4 = 7.
            bitMask0 = bitMask0 or 4
        } else {
            var flag = true
            while (flag) {
                // Keys may arrive in any order. For example, an event carrying only usageMetadata
                // yields mask 2 and leaves candidates and promptFeedback null. Any index outside 0
                // to 2, other than -1, throws UnknownFieldException.
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    -1 -> flag = false
                    0 -> {
                        localCandidates = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, GeminiEvent.serializers[0].value, localCandidates)
                        bitMask0 = bitMask0 or 1
                    }
                    1 -> {
                        localUsageMetadata = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, GeminiUsageSerializer, localUsageMetadata)
                        bitMask0 = bitMask0 or 2
                    }
                    2 -> {
                        localPromptFeedback = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, GeminiPromptFeedbackSerializer, localPromptFeedback)
                        bitMask0 = bitMask0 or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Deserialization constructor: the mask tells which fields were present
        return GeminiEvent(
            bitMask0,
            localCandidates,
            localUsageMetadata,
            localPromptFeedback,
            null,
        )
    }

    /**
     * Entries follow descriptor index order, and each is nullable to match the nullable reads in
     * deserialize.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        GeminiEvent.serializers[0].value.nullable,
        GeminiUsageSerializer.nullable,
        GeminiPromptFeedbackSerializer.nullable,
    )
}
