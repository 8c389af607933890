/*
 * Converts AnthropicRequest to and from a nine-element structure: model, stream, max_tokens,
 * system, messages, thinking, output_config, tools and cache_control, indexed 0 to 8 in that
 * order. Nested elements use AnthropicThinkingSerializer, AnthropicOutputConfigSerializer and
 * AnthropicCacheControlSerializer, while messages and tools take serializers from entries 4 and 7
 * of the class's serializers. deserialize reads each element either in fixed order or by index,
 * setting bit 1 shl index in seenMask. It then passes the mask, all nine values and null to the
 * constructor. serialize relies on the class's writeSelf.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import com.alravia.common_ai.provider.impl.anthropic.http.AnthropicRequest
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(InternalSerializationApi::class)
public object AnthropicRequestSerializer : GeneratedSerializer<AnthropicRequest> {
    override val descriptor: SerialDescriptor = run {
        val elemDesc = PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.anthropic.http.AnthropicRequest", this, 9)
        // The second argument marks optional elements: system, thinking, output_config and tools
        // are optional, while the other five, cache_control included, are required.
        elemDesc.addElement("model", false)
        elemDesc.addElement("stream", false)
        elemDesc.addElement("max_tokens", false)
        elemDesc.addElement("system", true)
        elemDesc.addElement("messages", false)
        elemDesc.addElement("thinking", true)
        elemDesc.addElement("output_config", true)
        elemDesc.addElement("tools", true)
        elemDesc.addElement("cache_control", false)
        elemDesc
    }
    /**
     * The array order must follow the descriptor indices, and the four optional elements get
     * nullable serializers so an explicit null is accepted.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val lazys = AnthropicRequest.serializers
        return arrayOf(
        StringSerializer,
        BooleanSerializer,
        IntSerializer,
        StringSerializer.nullable,
        lazys[4].value,
        AnthropicThinkingSerializer.nullable,
        AnthropicOutputConfigSerializer.nullable,
        (lazys[7].value as KSerializer<Any>).nullable,
        AnthropicCacheControlSerializer
        )
    }
    override fun deserialize(decoder: Decoder): AnthropicRequest {
        // bit mask of the fields read; the constructor reports required ones that are missing
        var seenMask = 0
        var model: String? = null
        // stream and max_tokens start as false and 0 only as placeholders; their bits in seenMask,
        // 2 and 4, tell whether the input set them.
        var stream = false
        var max_tokens = 0
        var system: String? = null
        var messages: List<*>? = null
        var thinking: AnthropicRequest.AnthropicThinking? = null
        var output_config: AnthropicRequest.AnthropicOutputConfig? = null
        var tools: List<*>? = null
        var cache_control: AnthropicRequest.AnthropicCacheControl? = null
        val dec = decoder.beginStructure(descriptor)
        // Only indices 4 and 7 are taken from this array; the other elements use serializers named
        // directly.
        val lazys = AnthropicRequest.serializers
        // A sequential decoder provides all nine elements in index order, so every bit gets set
        // and seenMask ends at 0x1FF.
        if (dec.decodeSequentially()) {
            model = dec.decodeStringElement(descriptor, 0)
            seenMask = seenMask or 1
            stream = dec.decodeBooleanElement(descriptor, 1)
            seenMask = seenMask or 2
            max_tokens = dec.decodeIntElement(descriptor, 2)
            seenMask = seenMask or 4
            system = dec.decodeNullableSerializableElement(descriptor, 3, StringSerializer, system)
            seenMask = seenMask or 8
            messages = dec.decodeSerializableElement(descriptor, 4, lazys[4].value as DeserializationStrategy<List<*>>, messages)
            seenMask = seenMask or 0x10
            thinking = dec.decodeNullableSerializableElement(descriptor, 5, AnthropicThinkingSerializer, thinking)
            seenMask = seenMask or 0x20
            output_config = dec.decodeNullableSerializableElement(descriptor, 6, AnthropicOutputConfigSerializer, output_config)
            seenMask = seenMask or 0x40
            // tools may decode to null, so the list strategy is cast to a nullable type; the casts
            // rely on the UNCHECKED_CAST suppression above.
            tools = dec.decodeNullableSerializableElement(descriptor, 7, lazys[7].value as DeserializationStrategy<List<*>?>, tools)
            seenMask = seenMask or 0x80
            cache_control = dec.decodeSerializableElement(descriptor, 8, AnthropicCacheControlSerializer, cache_control)
            seenMask = seenMask or 0x100
        } else {
            l@ while (true) {
                // Elements may arrive in any order or be absent; each index writes only its own
                // variable and bit, and any other index is rejected.
                when (val index = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@l
                    0 -> { model = dec.decodeStringElement(descriptor, 0); seenMask = seenMask or 1 }
                    1 -> { stream = dec.decodeBooleanElement(descriptor, 1); seenMask = seenMask or 2 }
                    2 -> { max_tokens = dec.decodeIntElement(descriptor, 2); seenMask = seenMask or 4 }
                    3 -> { system = dec.decodeNullableSerializableElement(descriptor, 3, StringSerializer, system); seenMask = seenMask or 8 }
                    4 -> { messages = dec.decodeSerializableElement(descriptor, 4, lazys[4].value as DeserializationStrategy<List<*>>, messages); seenMask = seenMask or 0x10 }
                    5 -> { thinking = dec.decodeNullableSerializableElement(descriptor, 5, AnthropicThinkingSerializer, thinking); seenMask = seenMask or 0x20 }
                    6 -> { output_config = dec.decodeNullableSerializableElement(descriptor, 6, AnthropicOutputConfigSerializer, output_config); seenMask = seenMask or 0x40 }
                    7 -> { tools = dec.decodeNullableSerializableElement(descriptor, 7, lazys[7].value as DeserializationStrategy<List<*>?>, tools); seenMask = seenMask or 0x80 }
                    8 -> { cache_control = dec.decodeSerializableElement(descriptor, 8, AnthropicCacheControlSerializer, cache_control); seenMask = seenMask or 0x100 }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        dec.endStructure(descriptor)
        // Example: input with only model, stream, max_tokens, messages and cache_control gives 1 +
        // 2 + 4 + 0x10 + 0x100 = 0x117, leaving the optional bits 8, 0x20, 0x40 and 0x80 clear.
        return AnthropicRequest(seenMask, model, stream, max_tokens, system, messages, thinking, output_config, tools, cache_control, null)
    }
    override fun serialize(encoder: Encoder, value: AnthropicRequest) {
        val enc = encoder.beginStructure(descriptor)
        AnthropicRequest.writeSelf(value, enc, descriptor)
        enc.endStructure(descriptor)
    }
}
