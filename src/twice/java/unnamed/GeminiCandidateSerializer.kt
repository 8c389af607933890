/*
 * Reads and writes GeminiEvent.Candidate as a structure of two elements, content and finishReason.
 * Writing hands the value to Candidate.writeSelf between beginning and ending the structure.
 * Reading has two paths. A sequential decoder yields both elements in order. Otherwise the decoder
 * reports element indices until it returns -1. Each element read sets a bit in a mask, and the
 * mask goes to the Candidate constructor with the decoded values.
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
import kotlinx.serialization.internal.StringSerializer

object GeminiCandidateSerializer : GeneratedSerializer<GeminiEvent.Candidate> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.gemini.http.GeminiEvent.Candidate", this, 2).apply {
        // content is registered as required and finishReason as optional; indices 0 and 1 here
        // must match the branches in deserialize.
        addElement("content", false)
        addElement("finishReason", true)
    }

    override fun serialize(encoder: Encoder, value: GeminiEvent.Candidate) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        GeminiEvent.Candidate.writeSelf(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): GeminiEvent.Candidate {
        var bitMask0 = 0
        var localContent: GeminiEvent.Content? = null
        var localFinishReason: String? = null
        val compositeDecoder = decoder.beginStructure(descriptor)
        if (compositeDecoder.decodeSequentially()) {
            localContent = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, GeminiContentSerializer, localContent)
            // Bit 1 marks content as read and bit 2 marks finishReason, so the sequential path
            // always ends with mask 3.
            bitMask0 = bitMask0 or 1
            localFinishReason = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, StringSerializer, localFinishReason)
            bitMask0 = bitMask0 or 2
        } else {
            var flag = true
            while (flag) {
                // Any index other than -1, 0 or 1 throws UnknownFieldException; a key seen twice
                // is decoded again and the later value is kept.
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    -1 -> flag = false
                    0 -> {
                        localContent = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, GeminiContentSerializer, localContent)
                        bitMask0 = bitMask0 or 1
                    }
                    // Example: input carrying only finishReason leaves content null and the mask
                    // at 2.
                    1 -> {
                        localFinishReason = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, StringSerializer, localFinishReason)
                        bitMask0 = bitMask0 or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Deserialization constructor: the mask tells which fields were present
        return GeminiEvent.Candidate(
            bitMask0,
            localContent,
            localFinishReason,
            null,
        )
    }

    /**
     * Order follows the descriptor indices, and both are nullable to match the nullable reads in
     * deserialize.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        GeminiContentSerializer.nullable,
        StringSerializer.nullable,
    )
}
