/*
 * Converts AnthropicModelsResponse.ModelId to and from a structure holding a single required
 * string element, "id". On decoding it takes the fixed-order path when the decoder allows it, and
 * otherwise loops over element indices until DECODE_DONE. It sets bit 1 in seenMask once "id" is
 * read and builds the ModelId from the mask, the id and null. Encoding leaves the element writes
 * to ModelId.writeSelf.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.alravia.common_ai.provider.impl.anthropic.http.AnthropicModelsResponse
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(InternalSerializationApi::class)
public object AnthropicModelIdSerializer : GeneratedSerializer<AnthropicModelsResponse.ModelId> {
    override val descriptor: SerialDescriptor = run {
        val elemDesc = PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.anthropic.http.AnthropicModelsResponse.ModelId", this, 1)
        // Index 0 here is the index both decode paths read and the one StringSerializer in
        // childSerializers answers to.
        elemDesc.addElement("id", false)
        elemDesc
    }
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer)
    override fun deserialize(decoder: Decoder): AnthropicModelsResponse.ModelId {
        // bit mask of the fields read; the constructor reports required ones that are missing
        var seenMask = 0
        var id: String? = null
        val dec = decoder.beginStructure(descriptor)
        if (dec.decodeSequentially()) {
            id = dec.decodeStringElement(descriptor, 0)
            seenMask = seenMask or 1
        } else {
            l@ while (true) {
                // If "id" repeats, the later value overwrites the earlier one; any index other
                // than 0 throws UnknownFieldException.
                when (val index = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@l
                    0 -> { id = dec.decodeStringElement(descriptor, 0); seenMask = seenMask or 1 }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        dec.endStructure(descriptor)
        return AnthropicModelsResponse.ModelId(seenMask, id, null)
    }
    override fun serialize(encoder: Encoder, value: AnthropicModelsResponse.ModelId) {
        val enc = encoder.beginStructure(descriptor)
        AnthropicModelsResponse.ModelId.writeSelf(value, enc, descriptor)
        enc.endStructure(descriptor)
    }
}
