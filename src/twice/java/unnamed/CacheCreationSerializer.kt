/*
 * Converts CacheCreation to and from kotlinx.serialization formats as a structure of two required
 * Long elements, ephemeral_1h_input_tokens and ephemeral_5m_input_tokens. The descriptor built in
 * init fixes their indices at 0 and 1. Serialize, deserialize and childSerializers all depend on
 * that order. Writing hands the fields to CacheCreation's own write$Self$common_ai. Reading
 * collects the two values plus a presence bit mask and passes them all to CacheCreation's
 * mask-taking constructor.
 */
package unnamed

import com.alravia.common_ai.provider.impl.anthropic.http.AnthropicEvent.ClaudeUsage.CacheCreation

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
import kotlinx.serialization.internal.SerializationConstructorMarker

@OptIn(InternalSerializationApi::class)
object CacheCreationSerializer : GeneratedSerializer<CacheCreation> {
    public override val descriptor: SerialDescriptor

    init {
        val elementsCount: Int = 2
        val serialName: String = "com.alravia.common_ai.provider.impl.anthropic.http.AnthropicEvent." + "ClaudeUsage.CacheCreation"
        val generatedSerializer: GeneratedSerializer<*> = this
        val classDescriptor: PluginGeneratedSerialDescriptor = PluginGeneratedSerialDescriptor(serialName, generatedSerializer, elementsCount)
        // The false flag marks each element as required. Reordering these two calls changes the
        // indices used below.
        classDescriptor.addElement("ephemeral_1h_input_tokens", false)
        classDescriptor.addElement("ephemeral_5m_input_tokens", false)
        this.descriptor = classDescriptor
    }

    public override fun serialize(encoder: Encoder, value: CacheCreation) {
        val cachedDescriptor: SerialDescriptor = descriptor
        val output: Encoder = encoder
        val local: CompositeEncoder = output.beginStructure(cachedDescriptor)
        // Field writing is delegated, so this method only opens and closes the structure around it
        // with the same descriptor.
        CacheCreation.`write$Self$common_ai`(value, local, cachedDescriptor)
        local.endStructure(cachedDescriptor)
    }

    public override fun deserialize(decoder: Decoder): CacheCreation {
        val cachedDescriptor: SerialDescriptor = descriptor
        var reading = true
        // bit mask of the elements that were present in the input
        var seenElements = 0
        // Both values start at 0L, so an absent element cannot be told apart by its value. Only
        // the mask records whether it was read.
        var ephemeral1hInputTokens: Long = 0L
        var ephemeral5mInputTokens: Long = 0L
        var input: Decoder = decoder
        val available: CompositeDecoder = input.beginStructure(cachedDescriptor)
        // Sequential mode is for decoders that supply every element in descriptor order, so no
        // indices are requested.
        if (available.decodeSequentially()) {
            ephemeral1hInputTokens = available.decodeLongElement(cachedDescriptor, 0)
            // Bit n stands for element n: element 0 sets 1 and element 1 sets 2, so both present
            // gives a mask of 3.
            seenElements = seenElements or 1
            ephemeral5mInputTokens = available.decodeLongElement(cachedDescriptor, 1)
            seenElements = seenElements or 2
        } else {
            while (reading) {
                // The decoder returns indices in input order, and -1 ends the loop. A repeated
                // index overwrites the earlier value and leaves the bit set.
                val idx: Int = available.decodeElementIndex(cachedDescriptor)
                when (idx) {
                    -1 -> reading = false
                    0 -> {
                        ephemeral1hInputTokens = available.decodeLongElement(cachedDescriptor, 0)
                        seenElements = seenElements or 1
                    }
                    1 -> {
                        ephemeral5mInputTokens = available.decodeLongElement(cachedDescriptor, 1)
                        seenElements = seenElements or 2
                    }
                    else ->
                        throw UnknownFieldException(idx)
                }
            }
        }
        available.endStructure(cachedDescriptor)
        // Passes the mask so the constructor can see which elements were read. With only the 5m
        // element present, the mask is 2 and ephemeral1hInputTokens stays 0L.
        return CacheCreation(seenElements, ephemeral1hInputTokens, ephemeral5mInputTokens, null as SerializationConstructorMarker?)
    }

    /**
     * Order must match the descriptor indices: one non-null Long serializer per element.
     */
    public override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(Long.serializer(), Long.serializer())
    }
}
