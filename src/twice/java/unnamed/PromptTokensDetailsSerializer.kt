/*
 * Converts DeepSeekUsage.PromptTokensDetails to and from kotlinx.serialization formats as an
 * object with one required Long key, cached_tokens. DeepSeekUsageSerializer uses it, made
 * nullable, for its prompt_tokens_details element. Encoding delegates to
 * PromptTokensDetails.writeSelf. Decoding collects the value and a mask of seen elements and
 * passes both to the constructor.
 */
package unnamed

import com.alravia.common_ai.provider.impl.deepseek.http.DeepSeekUsage.PromptTokensDetails
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object PromptTokensDetailsSerializer : GeneratedSerializer<PromptTokensDetails> {
    override val descriptor: SerialDescriptor = run {
        val tmp =
            PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.deepseek.http.DeepSeekUsage.PromptTokensDetails", this, 1)
        // Marked required, unlike the enclosing prompt_tokens_details element, which is optional.
        tmp.addElement("cached_tokens", false)
        tmp
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Long.serializer(),
    )

    override fun serialize(encoder: Encoder, value: PromptTokensDetails) {
        val localDesc = descriptor
        val output = encoder.beginStructure(localDesc)
        PromptTokensDetails.writeSelf(value, output, localDesc)
        output.endStructure(localDesc)
    }

    override fun deserialize(decoder: Decoder): PromptTokensDetails {
        var seenFlags = 0
        val localDesc = descriptor
        // Defaults to 0L, so when cached_tokens is absent the constructor receives 0 with mask 0
        // rather than a value read from input.
        var local0: Long = 0L
        val input = decoder.beginStructure(localDesc)
        if (input.decodeSequentially()) {
            local0 = input.decodeLongElement(localDesc, 0)
            seenFlags = seenFlags or 1
        } else {
            var flag = true
            while (flag) {
                // Index 0 sets local0 and bit 1, -1 ends the loop, and any other index throws
                // UnknownFieldException.
                val index = input.decodeElementIndex(localDesc)
                when (index) {
                    -1 -> flag = false
                    0 -> {
                        local0 = input.decodeLongElement(localDesc, 0)
                        seenFlags = seenFlags or 1
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Closes the nested structure before returning, once every element has been read.
        input.endStructure(localDesc)
        // The trailing null fills the serialization constructor marker.
        return PromptTokensDetails(seenFlags, local0, null)
    }

}
