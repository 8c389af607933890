/*
 * Converts DeepseekModelsResponse to and from kotlinx.serialization formats as an object with one
 * required data key, which holds a list of ModelId entries. The list serializer is not built here;
 * it is taken from DeepseekModelsResponse.childSerializers, so encoding, decoding and
 * childSerializers all share it. Between beginStructure and endStructure, writing is handed to
 * DeepseekModelsResponse.writeSelf.
 */
package unnamed

import com.alravia.common_ai.provider.impl.deepseek.http.DeepseekModelsResponse
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object DeepseekModelsResponseSerializer : GeneratedSerializer<DeepseekModelsResponse> {
    override val descriptor: SerialDescriptor = run {
        val tmp =
            PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.deepseek.http.DeepseekModelsResponse", this, 1)
        tmp.addElement("data", false)
        tmp
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        DeepseekModelsResponse.childSerializers[0].value,
    )

    override fun serialize(encoder: Encoder, value: DeepseekModelsResponse) {
        val localDesc = descriptor
        val output = encoder.beginStructure(localDesc)
        DeepseekModelsResponse.writeSelf(value, output, localDesc)
        output.endStructure(localDesc)
    }

    override fun deserialize(decoder: Decoder): DeepseekModelsResponse {
        var seenFlags = 0
        val localDesc = descriptor
        // Stays null if data never appears. Bit 0 of seenFlags then stays clear, so the
        // constructor receives mask 0.
        var local0: List<DeepseekModelsResponse.ModelId>? = null
        val input = decoder.beginStructure(localDesc)
        val serializers = DeepseekModelsResponse.childSerializers
        if (input.decodeSequentially()) {
            local0 =
                input.decodeSerializableElement(localDesc, 0, serializers[0].value as DeserializationStrategy<List<DeepseekModelsResponse.ModelId>>, local0)
            seenFlags = seenFlags or 1
        } else {
            var flag = true
            while (flag) {
                // Loops until decodeElementIndex returns -1; any index other than 0 throws
                // UnknownFieldException.
                val index = input.decodeElementIndex(localDesc)
                when (index) {
                    -1 -> flag = false
                    0 -> {
                        local0 =
                            input.decodeSerializableElement(localDesc, 0, serializers[0].value as DeserializationStrategy<List<DeepseekModelsResponse.ModelId>>, local0)
                        seenFlags = seenFlags or 1
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Closes the structure only after all elements have been read, and before the result is
        // built.
        input.endStructure(localDesc)
        // The trailing null fills the serialization constructor marker.
        return DeepseekModelsResponse(seenFlags, local0, null)
    }

}
