/*
 * Converts AnthropicRequest.AnthropicCacheControl to and from a one-element structure whose only
 * element, "type", is a required string. deserialize reads that element either in fixed order or
 * by index and notes it in seenMask. It then hands the mask, the value and null to the class's
 * constructor. serialize wraps the class's own writeSelf between beginStructure and endStructure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.alravia.common_ai.provider.impl.anthropic.http.AnthropicRequest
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
public object AnthropicCacheControlSerializer : GeneratedSerializer<AnthropicRequest.AnthropicCacheControl> {
    /**
     * Decoding and encoding both go through this descriptor, so its element index 0 must stay
     * "type" to match the reads, writeSelf and childSerializers.
     */
    override val descriptor: SerialDescriptor = run {
        val elemDesc = PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.anthropic.http.AnthropicRequest.AnthropicCacheControl", this, 1)
        elemDesc.addElement("type", false)
        elemDesc
    }
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer)
    override fun deserialize(decoder: Decoder): AnthropicRequest.AnthropicCacheControl {
        // bit mask of the fields read; the constructor reports required ones that are missing
        var seenMask = 0
        var type: String? = null
        val dec = decoder.beginStructure(descriptor)
        // A sequential decoder supplies every element in descriptor order, so index 0 is read
        // directly without asking which element comes next.
        if (dec.decodeSequentially()) {
            type = dec.decodeStringElement(descriptor, 0)
            seenMask = seenMask or 1
        } else {
            l@ while (true) {
                // Any index besides 0 names an element the descriptor lacks and aborts decoding.
                when (val index = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@l
                    0 -> { type = dec.decodeStringElement(descriptor, 0); seenMask = seenMask or 1 }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        dec.endStructure(descriptor)
        return AnthropicRequest.AnthropicCacheControl(seenMask, type, null)
    }
    override fun serialize(encoder: Encoder, value: AnthropicRequest.AnthropicCacheControl) {
        val enc = encoder.beginStructure(descriptor)
        AnthropicRequest.AnthropicCacheControl.writeSelf(value, enc, descriptor)
        enc.endStructure(descriptor)
    }
}
