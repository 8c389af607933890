/*
 * Converts a DeepseekModelsResponse.ModelId to and from kotlinx.serialization formats as an object
 * with one required string key, id. Encoding delegates the field output to ModelId.writeSelf.
 * Decoding reads the string, sets bit 0 of a mask when it finds it, and passes the mask and the
 * value to the ModelId constructor.
 */
package unnamed

import com.alravia.common_ai.provider.impl.deepseek.http.DeepseekModelsResponse.ModelId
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
object ModelIdSerializer : GeneratedSerializer<ModelId> {
    override val descriptor: SerialDescriptor = run {
        // The single element has index 0, which both childSerializers and deserialize use.
        val tmp = PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.deepseek.http.DeepseekModelsResponse.ModelId", this, 1)
        tmp.addElement("id", false)
        tmp
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
    )

    override fun serialize(encoder: Encoder, value: ModelId) {
        val localDesc = descriptor
        val output = encoder.beginStructure(localDesc)
        ModelId.writeSelf(value, output, localDesc)
        output.endStructure(localDesc)
    }

    override fun deserialize(decoder: Decoder): ModelId {
        var seenFlags = 0
        val localDesc = descriptor
        // Stays null until id is read; if the input has no id, the constructor gets null with mask
        // 0.
        var local0: String? = null
        val input = decoder.beginStructure(localDesc)
        // Sequential mode reads index 0 directly; otherwise the loop asks for indices until it
        // gets -1.
        if (input.decodeSequentially()) {
            local0 = input.decodeStringElement(localDesc, 0)
            seenFlags = seenFlags or 1
        } else {
            var flag = true
            while (flag) {
                val index = input.decodeElementIndex(localDesc)
                when (index) {
                    -1 -> flag = false
                    0 -> {
                        local0 = input.decodeStringElement(localDesc, 0)
                        seenFlags = seenFlags or 1
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Runs once either path has finished, closing the structure before the ModelId is built.
        input.endStructure(localDesc)
        // The trailing null fills the serialization constructor marker.
        return ModelId(seenFlags, local0, null)
    }

}
