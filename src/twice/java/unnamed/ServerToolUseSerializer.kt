/*
 * Converts ServerToolUse to and from kotlinx.serialization formats as a structure of two required
 * Long elements, web_fetch_requests and web_search_requests, at indices 0 and 1.
 * ClaudeUsageSerializer uses this object for its server_tool_use element. Writing goes through
 * ServerToolUse's write$Self$common_ai between beginStructure and endStructure. Reading collects
 * both counts and a presence mask for ServerToolUse's mask-taking constructor.
 */
package unnamed

import com.alravia.common_ai.provider.impl.anthropic.http.AnthropicEvent.ClaudeUsage.ServerToolUse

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
object ServerToolUseSerializer : GeneratedSerializer<ServerToolUse> {
    public override val descriptor: SerialDescriptor

    init {
        val elementsCount: Int = 2
        val serialName: String = "com.alravia.common_ai.provider.impl.anthropic.http.AnthropicEvent." + "ClaudeUsage.ServerToolUse"
        val generatedSerializer: GeneratedSerializer<*> = this
        val classDescriptor: PluginGeneratedSerialDescriptor = PluginGeneratedSerialDescriptor(serialName, generatedSerializer, elementsCount)
        // False marks both elements required. The order of these calls sets the indices that
        // deserialize and childSerializers rely on.
        classDescriptor.addElement("web_fetch_requests", false)
        classDescriptor.addElement("web_search_requests", false)
        this.descriptor = classDescriptor
    }

    public override fun serialize(encoder: Encoder, value: ServerToolUse) {
        val cachedDescriptor: SerialDescriptor = descriptor
        val output: Encoder = encoder
        val local: CompositeEncoder = output.beginStructure(cachedDescriptor)
        // Only the structure boundaries are handled here; ServerToolUse's writer decides the field
        // output.
        ServerToolUse.`write$Self$common_ai`(value, local, cachedDescriptor)
        local.endStructure(cachedDescriptor)
    }

    public override fun deserialize(decoder: Decoder): ServerToolUse {
        val cachedDescriptor: SerialDescriptor = descriptor
        var reading = true
        // bit mask of the elements that were present in the input
        var seenElements = 0
        // Counts default to 0L, so a missing element looks like zero requests. Only the mask tells
        // the two cases apart.
        var webFetchRequests: Long = 0L
        var webSearchRequests: Long = 0L
        var input: Decoder = decoder
        val available: CompositeDecoder = input.beginStructure(cachedDescriptor)
        // Sequential decoders supply both elements in order, so both bits are set and the mask is
        // 3.
        if (available.decodeSequentially()) {
            webFetchRequests = available.decodeLongElement(cachedDescriptor, 0)
            seenElements = seenElements or 1
            webSearchRequests = available.decodeLongElement(cachedDescriptor, 1)
            seenElements = seenElements or 2
        } else {
            while (reading) {
                val idx: Int = available.decodeElementIndex(cachedDescriptor)
                // -1 means the input has no more elements. Any index other than 0, 1 or -1 throws
                // UnknownFieldException.
                when (idx) {
                    -1 -> reading = false
                    0 -> {
                        webFetchRequests = available.decodeLongElement(cachedDescriptor, 0)
                        seenElements = seenElements or 1
                    }
                    1 -> {
                        webSearchRequests = available.decodeLongElement(cachedDescriptor, 1)
                        seenElements = seenElements or 2
                    }
                    else ->
                        throw UnknownFieldException(idx)
                }
            }
        }
        available.endStructure(cachedDescriptor)
        // Example: input carrying only web_search_requests yields a mask of 2, with
        // webFetchRequests still 0L.
        return ServerToolUse(seenElements, webFetchRequests, webSearchRequests, null as SerializationConstructorMarker?)
    }

    public override fun childSerializers(): Array<KSerializer<*>> {
        // One non-null Long serializer per element, in descriptor order.
        return arrayOf(Long.serializer(), Long.serializer())
    }
}
