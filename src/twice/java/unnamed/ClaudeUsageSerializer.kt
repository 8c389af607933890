/*
 * Converts ClaudeUsage to and from kotlinx.serialization formats as a structure of nine optional,
 * nullable elements: token counts, string fields such as service_tier, and the nested
 * CacheCreation and ServerToolUse objects. The descriptor from init fixes indices 0 to 8, and
 * deserialize, the bit mask and childSerializers all follow that order. Nested objects are read
 * through CacheCreationSerializer and ServerToolUseSerializer, so their own rules apply inside
 * this structure. Writing is delegated to ClaudeUsage's write$Self$common_ai. Reading gathers the
 * values plus a presence mask for ClaudeUsage's mask-taking constructor.
 */
package unnamed

import com.alravia.common_ai.provider.impl.anthropic.http.AnthropicEvent.ClaudeUsage
import com.alravia.common_ai.provider.impl.anthropic.http.AnthropicEvent.ClaudeUsage.CacheCreation
import com.alravia.common_ai.provider.impl.anthropic.http.AnthropicEvent.ClaudeUsage.ServerToolUse

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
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
object ClaudeUsageSerializer : GeneratedSerializer<ClaudeUsage> {
    /**
     * Assigned once in init. Its element names are the serialized keys, and its element order is
     * the index scheme used throughout this object.
     */
    public override val descriptor: SerialDescriptor

    init {
        val elementsCount: Int = 9
        val serialName: String = "com.alravia.common_ai.provider.impl.anthropic.http.AnthropicEvent." + "ClaudeUsage"
        val generatedSerializer: GeneratedSerializer<*> = this
        val classDescriptor: PluginGeneratedSerialDescriptor = PluginGeneratedSerialDescriptor(serialName, generatedSerializer, elementsCount)
        // The true flag marks each of the nine elements optional, so the input may omit any of
        // them.
        classDescriptor.addElement("cache_creation", true)
        classDescriptor.addElement("cache_creation_input_tokens", true)
        classDescriptor.addElement("cache_read_input_tokens", true)
        classDescriptor.addElement("inference_geo", true)
        classDescriptor.addElement("input_tokens", true)
        classDescriptor.addElement("output_tokens", true)
        classDescriptor.addElement("server_tool_use", true)
        classDescriptor.addElement("service_tier", true)
        classDescriptor.addElement("speed", true)
        this.descriptor = classDescriptor
    }

    public override fun serialize(encoder: Encoder, value: ClaudeUsage) {
        val cachedDescriptor: SerialDescriptor = descriptor
        val output: Encoder = encoder
        val local: CompositeEncoder = output.beginStructure(cachedDescriptor)
        // This method only opens and closes the structure; ClaudeUsage's own writer decides which
        // fields are written.
        ClaudeUsage.`write$Self$common_ai`(value, local, cachedDescriptor)
        local.endStructure(cachedDescriptor)
    }

    public override fun deserialize(decoder: Decoder): ClaudeUsage {
        val cachedDescriptor: SerialDescriptor = descriptor
        var reading = true
        // bit mask of the elements that were present in the input
        var seenElements = 0
        // All locals start as null, so an omitted element reaches the constructor as null and its
        // mask bit stays clear.
        var cacheCreation: CacheCreation? = null
        var cacheCreationInputTokens: Long? = null
        var cacheReadInputTokens: Long? = null
        var inferenceGeo: String? = null
        var inputTokens: Long? = null
        var outputTokens: Long? = null
        var serverToolUse: ServerToolUse? = null
        var serviceTier: String? = null
        var speed: String? = null
        var input: Decoder = decoder
        val available: CompositeDecoder = input.beginStructure(cachedDescriptor)
        // In sequential mode the decoder supplies all nine elements in order, so each is read by a
        // fixed index and every bit is set, giving 511.
        if (available.decodeSequentially()) {
            // The current local is passed as the previous value for this element. An explicit null
            // in the input yields null.
            cacheCreation = available.decodeNullableSerializableElement(cachedDescriptor, 0, CacheCreationSerializer, cacheCreation)
            // Bit n equals 1 shl n, so the bits run 1, 2, 4 and so on up to 256 for speed.
            seenElements = seenElements or 1
            cacheCreationInputTokens = available.decodeNullableSerializableElement(cachedDescriptor, 1, Long.serializer(), cacheCreationInputTokens)
            seenElements = seenElements or 2
            cacheReadInputTokens = available.decodeNullableSerializableElement(cachedDescriptor, 2, Long.serializer(), cacheReadInputTokens)
            seenElements = seenElements or 4
            inferenceGeo = available.decodeNullableSerializableElement(cachedDescriptor, 3, String.serializer(), inferenceGeo)
            seenElements = seenElements or 8
            inputTokens = available.decodeNullableSerializableElement(cachedDescriptor, 4, Long.serializer(), inputTokens)
            seenElements = seenElements or 16
            outputTokens = available.decodeNullableSerializableElement(cachedDescriptor, 5, Long.serializer(), outputTokens)
            seenElements = seenElements or 32
            serverToolUse = available.decodeNullableSerializableElement(cachedDescriptor, 6, ServerToolUseSerializer, serverToolUse)
            seenElements = seenElements or 64
            serviceTier = available.decodeNullableSerializableElement(cachedDescriptor, 7, String.serializer(), serviceTier)
            seenElements = seenElements or 128
            speed = available.decodeNullableSerializableElement(cachedDescriptor, 8, String.serializer(), speed)
            seenElements = seenElements or 256
        } else {
            while (reading) {
                // Indices arrive in input order, and -1 ends the loop. An index outside 0..8
                // throws UnknownFieldException.
                val idx: Int = available.decodeElementIndex(cachedDescriptor)
                when (idx) {
                    -1 -> reading = false
                    0 -> {
                        // The nested object is decoded entirely by CacheCreationSerializer. A
                        // repeated index replaces the earlier value and leaves the bit set.
                        cacheCreation = available.decodeNullableSerializableElement(cachedDescriptor, 0, CacheCreationSerializer, cacheCreation)
                        seenElements = seenElements or 1
                    }
                    1 -> {
                        cacheCreationInputTokens = available.decodeNullableSerializableElement(cachedDescriptor, 1, Long.serializer(), cacheCreationInputTokens)
                        seenElements = seenElements or 2
                    }
                    2 -> {
                        cacheReadInputTokens = available.decodeNullableSerializableElement(cachedDescriptor, 2, Long.serializer(), cacheReadInputTokens)
                        seenElements = seenElements or 4
                    }
                    3 -> {
                        inferenceGeo = available.decodeNullableSerializableElement(cachedDescriptor, 3, String.serializer(), inferenceGeo)
                        seenElements = seenElements or 8
                    }
                    4 -> {
                        // Example: input with only input_tokens and output_tokens sets bits 16 and
                        // 32, giving a mask of 48, and leaves the other seven fields null.
                        inputTokens = available.decodeNullableSerializableElement(cachedDescriptor, 4, Long.serializer(), inputTokens)
                        seenElements = seenElements or 16
                    }
                    5 -> {
                        outputTokens = available.decodeNullableSerializableElement(cachedDescriptor, 5, Long.serializer(), outputTokens)
                        seenElements = seenElements or 32
                    }
                    6 -> {
                        serverToolUse = available.decodeNullableSerializableElement(cachedDescriptor, 6, ServerToolUseSerializer, serverToolUse)
                        seenElements = seenElements or 64
                    }
                    7 -> {
                        serviceTier = available.decodeNullableSerializableElement(cachedDescriptor, 7, String.serializer(), serviceTier)
                        seenElements = seenElements or 128
                    }
                    8 -> {
                        speed = available.decodeNullableSerializableElement(cachedDescriptor, 8, String.serializer(), speed)
                        seenElements = seenElements or 256
                    }
                    else ->
                        throw UnknownFieldException(idx)
                }
            }
        }
        available.endStructure(cachedDescriptor)
        // After the mask, the argument order follows the descriptor indices. Swapping two Long or
        // two String arguments would still compile but would mix up the fields.
        return ClaudeUsage(seenElements, cacheCreation, cacheCreationInputTokens, cacheReadInputTokens, inferenceGeo, inputTokens, outputTokens, serverToolUse, serviceTier, speed, null as SerializationConstructorMarker?)
    }

    public override fun childSerializers(): Array<KSerializer<*>> {
        // Each entry pairs with one of indices 0 to 8. Each is wrapped in nullable because every
        // field accepts an explicit null.
        return arrayOf(CacheCreationSerializer.nullable, Long.serializer().nullable, Long.serializer().nullable, String.serializer().nullable, Long.serializer().nullable, Long.serializer().nullable, ServerToolUseSerializer.nullable, String.serializer().nullable, String.serializer().nullable)
    }
}
