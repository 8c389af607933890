/*
 * Converts a PromptTokensDetails to and from any kotlinx.serialization format as a structure with
 * one optional element, "cached_tokens", holding a Long. Writing hands the field to the class's
 * own write$Self between beginStructure and endStructure. Reading collects the value into a local
 * and a bit mask, then passes both to the class's mask-taking constructor. The descriptor fixes
 * element names, indexes and optionality, and childSerializers must list one serializer per
 * element in that same order.
 */
package unnamed

import com.alravia.common_ai.provider.impl.venice.http.VeniceEvent.VeniceUsage.PromptTokensDetails
import kotlinx.serialization.UnknownFieldException

@kotlin.Deprecated(
        message = "This synthesized declaration should not be used directly",
        level = kotlin.DeprecationLevel.HIDDEN)
object PromptTokensDetailsSerializer3 : kotlinx.serialization.internal.GeneratedSerializer<PromptTokensDetails> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = run {
            val serialDesc = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.venice.http.VeniceEvent.VeniceUsage.PromptTokensDetails",
            this, 1)
            serialDesc.addElement("cached_tokens", true)
            serialDesc
        }

    fun encodeValue(encoder: kotlinx.serialization.encoding.Encoder, value: PromptTokensDetails): Unit {
        val compositeEncoder = encoder.beginStructure(descriptor)
        PromptTokensDetails.`write$Self`(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: PromptTokensDetails): Unit = encodeValue(encoder, value)
    fun decodeValue(decoder: kotlinx.serialization.encoding.Decoder): PromptTokensDetails {
        var index = 0
        // Zero is only a placeholder: if "cached_tokens" is absent, bit 0 of the mask stays clear,
        // so the constructor can tell a missing value from a decoded 0.
        var tmpncachedTokens = 0L
        // one bit per element that was read
        var bitMask0 = 0
        val inputComposite = decoder.beginStructure(descriptor)
        // Formats that promise every element in declaration order take this branch and read
        // element 0 directly. With only one element, the mask can be set to 1 outright.
        if (inputComposite.decodeSequentially()) {
            tmpncachedTokens = inputComposite.decodeLongElement(descriptor, 0)
            bitMask0 = 1
        } else {
            var loop = true
            while (loop) {
                index = inputComposite.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> loop = false
                    0 -> {
                        tmpncachedTokens = inputComposite.decodeLongElement(descriptor, 0)
                        bitMask0 = bitMask0 or 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        inputComposite.endStructure(descriptor)
        return PromptTokensDetails(bitMask0, tmpncachedTokens, null)
    }

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): PromptTokensDetails = decodeValue(decoder)
    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
        return arrayOf<kotlinx.serialization.KSerializer<*>>(kotlinx.serialization.internal.LongSerializer)
    }
}
