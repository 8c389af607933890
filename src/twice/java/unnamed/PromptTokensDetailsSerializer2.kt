/*
 * Converts PromptTokensDetails to and from a structure with one required Long element,
 * "cached_tokens". write opens the structure, lets PromptTokensDetails.write emit the field and
 * closes it. read takes the Long either in a sequential pass or through the index loop, sets bit 1
 * of the mask when it is read, and builds the object from the mask and the value.
 */
package unnamed

import com.alravia.common_ai.provider.impl.mistral.http.MistralEvent.Usage.PromptTokensDetails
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

@OptIn(InternalSerializationApi::class)
object PromptTokensDetailsSerializer2 : GeneratedSerializer<PromptTokensDetails> {
    /**
     * Not optional, so formats that check required fields expect "cached_tokens".
     */
    final override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.mistral.http.MistralEvent.Usage.PromptTokensDetails", this, 1).apply { addElement("cached_tokens", false) }
    fun write(encoder: Encoder, value: PromptTokensDetails) {
        val structureEncoder: CompositeEncoder = encoder.beginStructure(descriptor);
        PromptTokensDetails.write(value, structureEncoder, descriptor); structureEncoder.endStructure(descriptor)
    }

    fun read(decoder: Decoder): PromptTokensDetails {
        // seen: bit mask of the decoded elements
        var loop = true; var seen = 0; var field0: Long = 0L; val structureDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        if (structureDecoder.decodeSequentially()) {
            // Sequential mode reads element 0 directly because the decoder guarantees it is
            // present and in order.
            field0 = structureDecoder.decodeLongElement(descriptor, 0); seen = seen or 1
        } else while (loop) when (val index = structureDecoder.decodeElementIndex(descriptor)) {
            -1 -> {
                // -1 ends the loop; a repeated key is read again and the last value wins.
                loop = false
            }

            0 -> {
                field0 = structureDecoder.decodeLongElement(descriptor, 0); seen = seen or 1
            }
            else -> {
                // Unknown indexes abort decoding rather than being skipped.
                throw UnknownFieldException(index)
            }
        }
        // The trailing null fills the constructor's last parameter.
        structureDecoder.endStructure(descriptor); return PromptTokensDetails(seen, field0, null)
    }

    final override fun childSerializers(): Array<KSerializer<*>> {
        // One Long serializer, matching element 0.
        return arrayOf(Long.serializer())
    }

    final override fun serialize(encoder: Encoder, value: PromptTokensDetails) {
        PromptTokensDetailsSerializer2.write(encoder, value)
    }

    final override fun deserialize(decoder: Decoder): PromptTokensDetails {
        return PromptTokensDetailsSerializer2.read(decoder)
    }
}
