/*
 * Converts MistralModelsResponse to and from a structure with one required element, "data", a list
 * of MistralModel. The list serializer is not built here: it comes from entry 0 of
 * MistralModelsResponse.serializers, both when decoding and when childSerializers supplies element
 * serializers. Writing opens the structure, hands field output to MistralModelsResponse.writeSelf
 * and closes it.
 */
package unnamed

import com.alravia.common_ai.provider.impl.mistral.http.MistralModelsResponse
import com.alravia.common_ai.provider.impl.mistral.http.MistralModelsResponse.MistralModel
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object ModelsResponseSerializer : GeneratedSerializer<MistralModelsResponse> {
    final override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.mistral.http.MistralModelsResponse", this, 1).apply { addElement("data", false) }
    fun write(encoder: Encoder, self: MistralModelsResponse) {
        val structureEncoder: CompositeEncoder = encoder.beginStructure(descriptor);
        MistralModelsResponse.writeSelf(self, structureEncoder, descriptor); structureEncoder.endStructure(descriptor)
    }

    fun read(decoder: Decoder): MistralModelsResponse {
        // seen: bit mask of the decoded elements
        var loop = true; var seen = 0; var field0: List<MistralModel>? = null; val structureDecoder: CompositeDecoder = decoder.beginStructure(descriptor); val typeArgs = MistralModelsResponse.serializers
        if (structureDecoder.decodeSequentially()) {
            // The result is cast to List<MistralModel>, so entry 0 of serializers must produce
            // that type.
            field0 = structureDecoder.decodeSerializableElement(descriptor, 0, typeArgs[0].value, field0) as List<MistralModel>; seen = seen or 1
        } else while (loop) when (val index = structureDecoder.decodeElementIndex(descriptor)) {
            -1 -> {
                // If "data" never appears, field0 stays null and seen stays 0 when the constructor
                // is called.
                loop = false
            }

            0 -> {
                field0 = structureDecoder.decodeSerializableElement(descriptor, 0, typeArgs[0].value, field0) as List<MistralModel>; seen = seen or 1
            }
            else -> {
                // Unknown indexes abort decoding with UnknownFieldException.
                throw UnknownFieldException(index)
            }
        }
        // The trailing null fills the constructor's last parameter.
        structureDecoder.endStructure(descriptor); return MistralModelsResponse(seen, field0, null)
    }

    final override fun childSerializers(): Array<KSerializer<*>> {
        // Uses the same entry as read, so decoding and the descriptor's element serializer agree.
        return arrayOf(MistralModelsResponse.serializers[0].value)
    }

    final override fun serialize(encoder: Encoder, value: MistralModelsResponse) {
        ModelsResponseSerializer.write(encoder, value)
    }

    final override fun deserialize(decoder: Decoder): MistralModelsResponse {
        return ModelsResponseSerializer.read(decoder)
    }
}
