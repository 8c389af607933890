/*
 * Converts a VeniceModelsResponse to and from a structure with one required element, "data", a
 * list of VeniceModel. The list serializer is not named here. Both decoding and childSerializers
 * take it from the owning class's cached-serializer array at index 0 and use its lazy value.
 * Encoding runs the class's write$Self inside beginStructure and endStructure. Decoding fills a
 * local list and a one-bit mask, which go to the class's mask-taking constructor.
 */
package unnamed

import com.alravia.common_ai.provider.impl.venice.http.VeniceModelsResponse
import com.alravia.common_ai.provider.impl.venice.http.VeniceModelsResponse.VeniceModel
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.UnknownFieldException

@kotlin.Deprecated(
        message = "This synthesized declaration should not be used directly",
        level = kotlin.DeprecationLevel.HIDDEN)
object VeniceModelsResponseSerializer : kotlinx.serialization.internal.GeneratedSerializer<VeniceModelsResponse> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = run {
            val serialDesc = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.venice.http.VeniceModelsResponse",
            this, 1)
            serialDesc.addElement("data", false)
            serialDesc
        }
    fun encodeValue(encoder: kotlinx.serialization.encoding.Encoder,
            value: VeniceModelsResponse): Unit {
        val compositeEncoder = encoder.beginStructure(descriptor)
        VeniceModelsResponse.`write$Self`(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder,
            value: VeniceModelsResponse): Unit = encodeValue(encoder, value)

    fun decodeValue(decoder: kotlinx.serialization.encoding.Decoder):
            VeniceModelsResponse {
        var index = 0
        var tmpndata: List<VeniceModel>? = null
        // one bit per element that was read
        var bitMask0 = 0
        val inputComposite = decoder.beginStructure(descriptor)
        // Fetched once per decode, before either branch, so both the in-order and the indexed
        // paths use the same entry. Index 0 matches the "data" element, and its value is cast to a
        // list deserializer.
        val tmpLazyDeserializers = VeniceModelsResponse.`access$get$cachedSerializers$cp`()
        if (inputComposite.decodeSequentially()) {
            // The current tmpndata is passed as the previous value. It is null on the first read
            // and lets a decoder see what an earlier occurrence of "data" produced.
            tmpndata = inputComposite.decodeSerializableElement(descriptor, 0,
                    tmpLazyDeserializers[0].value as DeserializationStrategy<List<VeniceModel>>, tmpndata)
            bitMask0 = 1
        } else {
            var loop = true
            while (loop) {
                index = inputComposite.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> loop = false
                    0 -> {
                        tmpndata = inputComposite.decodeSerializableElement(descriptor, 0,
                                tmpLazyDeserializers[0].value as DeserializationStrategy<List<VeniceModel>>, tmpndata)
                        bitMask0 = bitMask0 or 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        inputComposite.endStructure(descriptor)
        // If "data" never arrived, tmpndata is null and bitMask0 is 0. The constructor receives
        // both and can tell absence from the mask.
        return VeniceModelsResponse(bitMask0, tmpndata, null)
    }

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder):
            VeniceModelsResponse = decodeValue(decoder)

    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
        // This is the same lazy entry that decodeValue uses, so the child serializer reported here
        // is the one that decodes "data".
        val tmpLazyDeserializers = VeniceModelsResponse.`access$get$cachedSerializers$cp`()
        return arrayOf<kotlinx.serialization.KSerializer<*>>(tmpLazyDeserializers[0].value)
    }
}
