/*
 * Converts DeepSeekUsage to and from any kotlinx.serialization format under six snake_case keys:
 * five required Long token counts and an optional nested prompt_tokens_details object. Encoding
 * opens a structure, hands the field writes to DeepSeekUsage.writeSelf and then closes the
 * structure. Decoding reads elements either in fixed order or by index, and records each element
 * it sees as one bit in a mask. It then passes the mask with the values to the DeepSeekUsage
 * constructor. The nested object is handled by PromptTokensDetailsSerializer, wrapped as nullable.
 */
package unnamed

import com.alravia.common_ai.provider.impl.deepseek.http.DeepSeekUsage
import com.alravia.common_ai.provider.impl.deepseek.http.DeepSeekUsage.PromptTokensDetails
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object DeepSeekUsageSerializer : GeneratedSerializer<DeepSeekUsage> {
    override val descriptor: SerialDescriptor = run {
        // Element indices 0 to 5 follow the addElement order below, and deserialize and
        // childSerializers rely on that same order, so the count of 6 must match.
        val tmp = PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.deepseek.http.DeepSeekUsage", this, 6)
        tmp.addElement("prompt_tokens", false)
        tmp.addElement("completion_tokens", false)
        tmp.addElement("total_tokens", false)
        tmp.addElement("prompt_cache_hit_tokens", false)
        tmp.addElement("prompt_cache_miss_tokens", false)
        // This is the only element marked optional, so input may leave it out.
        tmp.addElement("prompt_tokens_details", true)
        tmp
    }

    /**
     * Entries follow the element indices; the entry for index 5 accepts either null or a nested
     * object.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Long.serializer(),
        Long.serializer(),
        Long.serializer(),
        Long.serializer(),
        Long.serializer(),
        PromptTokensDetailsSerializer.nullable,
    )

    override fun serialize(encoder: Encoder, value: DeepSeekUsage) {
        val localDesc = descriptor
        val output = encoder.beginStructure(localDesc)
        DeepSeekUsage.writeSelf(value, output, localDesc)
        output.endStructure(localDesc)
    }

    override fun deserialize(decoder: Decoder): DeepSeekUsage {
        // Bit i is set once element i is decoded. For example, input with only prompt_tokens and
        // total_tokens gives 1 or 4 = 5, and any field not seen keeps its 0L or null default.
        var seenFlags = 0
        val localDesc = descriptor
        var local0: Long = 0L
        var local1: Long = 0L
        var local2: Long = 0L
        var local3: Long = 0L
        var local4: Long = 0L
        var local5: PromptTokensDetails? = null
        val input = decoder.beginStructure(localDesc)
        // When the decoder promises all elements in declaration order, each element is read once
        // without asking for indices.
        if (input.decodeSequentially()) {
            local0 = input.decodeLongElement(localDesc, 0)
            seenFlags = seenFlags or 1
            local1 = input.decodeLongElement(localDesc, 1)
            seenFlags = seenFlags or 2
            local2 = input.decodeLongElement(localDesc, 2)
            seenFlags = seenFlags or 4
            local3 = input.decodeLongElement(localDesc, 3)
            seenFlags = seenFlags or 8
            local4 = input.decodeLongElement(localDesc, 4)
            seenFlags = seenFlags or 16
            local5 = input.decodeNullableSerializableElement(localDesc, 5, PromptTokensDetailsSerializer, local5)
            seenFlags = seenFlags or 32
        } else {
            var flag = true
            while (flag) {
                // Returns the next element's index, in any order, or -1 when the structure is
                // finished, which ends the loop.
                val index = input.decodeElementIndex(localDesc)
                when (index) {
                    -1 -> flag = false
                    0 -> {
                        local0 = input.decodeLongElement(localDesc, 0)
                        seenFlags = seenFlags or 1
                    }

                    1 -> {
                        local1 = input.decodeLongElement(localDesc, 1)
                        seenFlags = seenFlags or 2
                    }

                    2 -> {
                        local2 = input.decodeLongElement(localDesc, 2)
                        seenFlags = seenFlags or 4
                    }

                    3 -> {
                        local3 = input.decodeLongElement(localDesc, 3)
                        seenFlags = seenFlags or 8
                    }

                    4 -> {
                        local4 = input.decodeLongElement(localDesc, 4)
                        seenFlags = seenFlags or 16
                    }

                    5 -> {
                        local5 = input.decodeNullableSerializableElement(localDesc, 5, PromptTokensDetailsSerializer, local5)
                        seenFlags = seenFlags or 32
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Runs after the last element has been read, so the decoder finishes the object before the
        // value is built.
        input.endStructure(localDesc)
        // The trailing null fills the serialization constructor marker.
        return DeepSeekUsage(seenFlags, local0, local1, local2, local3, local4, local5, null)
    }

}
