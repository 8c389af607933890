/*
 * Converts AnthropicModelsResponse to and from a structure with one required element, "data", a
 * list of AnthropicModelsResponse.ModelId entries. The list serializer is not named here but taken
 * from entry 0 of the class's serializers, and deserialize and childSerializers both use that
 * entry. Reading follows either the fixed-order or the index-driven path, marks bit 1 in seenMask
 * when "data" arrives and builds the response through the constructor. Writing goes through
 * writeSelf.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import com.alravia.common_ai.provider.impl.anthropic.http.AnthropicModelsResponse
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
public object AnthropicModelsResponseSerializer : GeneratedSerializer<AnthropicModelsResponse> {
    override val descriptor: SerialDescriptor = run {
        val elemDesc = PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.anthropic.http.AnthropicModelsResponse", this, 1)
        elemDesc.addElement("data", false)
        elemDesc
    }
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(AnthropicModelsResponse.serializers[0].value)
    override fun deserialize(decoder: Decoder): AnthropicModelsResponse {
        // bit mask of the fields read; the constructor reports required ones that are missing
        var seenMask = 0
        var data: List<AnthropicModelsResponse.ModelId>? = null
        val dec = decoder.beginStructure(descriptor)
        // Fetched once so both decoding paths share it; its value is cast to a list strategy,
        // which the UNCHECKED_CAST suppression above covers.
        val lazys = AnthropicModelsResponse.serializers
        if (dec.decodeSequentially()) {
            // data is still null here, so no previous value is passed in.
            data = dec.decodeSerializableElement(descriptor, 0, lazys[0].value as DeserializationStrategy<List<AnthropicModelsResponse.ModelId>>, data)
            seenMask = seenMask or 1
        } else {
            l@ while (true) {
                when (val index = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@l
                    // If "data" appears more than once, each read receives the prior list and the
                    // last read's result is kept.
                    0 -> { data = dec.decodeSerializableElement(descriptor, 0, lazys[0].value as DeserializationStrategy<List<AnthropicModelsResponse.ModelId>>, data); seenMask = seenMask or 1 }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        dec.endStructure(descriptor)
        return AnthropicModelsResponse(seenMask, data, null)
    }
    override fun serialize(encoder: Encoder, value: AnthropicModelsResponse) {
        val enc = encoder.beginStructure(descriptor)
        AnthropicModelsResponse.writeSelf(value, enc, descriptor)
        enc.endStructure(descriptor)
    }
}
