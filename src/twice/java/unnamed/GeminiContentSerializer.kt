/*
 * Reads and writes GeminiEvent.Content, a structure whose single element is parts. Writing hands
 * the value to Content.writeSelf inside a begun structure. Reading decodes parts either
 * sequentially or by reported index, using the list serializer held at Content.serializers[0]. It
 * sets bit 1 once parts has been read, then builds the Content from the mask and the list.
 */
package unnamed

import com.alravia.common_ai.provider.impl.gemini.http.GeminiEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object GeminiContentSerializer : GeneratedSerializer<GeminiEvent.Content> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.gemini.http.GeminiEvent.Content", this, 1).apply {
        // parts is registered as required at index 0, the only index deserialize accepts.
        addElement("parts", false)
    }

    override fun serialize(encoder: Encoder, value: GeminiEvent.Content) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        GeminiEvent.Content.writeSelf(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): GeminiEvent.Content {
        var bitMask0 = 0
        var localParts: List<GeminiEvent.Part>? = null
        val compositeDecoder = decoder.beginStructure(descriptor)
        if (compositeDecoder.decodeSequentially()) {
            // The element serializer comes from Content.serializers[0].value, the same entry
            // childSerializers wraps as nullable.
            localParts = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, GeminiEvent.Content.serializers[0].value, localParts)
            bitMask0 = bitMask0 or 1
        } else {
            var flag = true
            while (flag) {
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    -1 -> flag = false
                    0 -> {
                        localParts = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, GeminiEvent.Content.serializers[0].value, localParts)
                        // If no parts key arrives, the loop ends at -1 with mask 0 and parts null,
                        // and both are passed unchanged to the constructor.
                        bitMask0 = bitMask0 or 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Deserialization constructor: the mask tells which fields were present
        return GeminiEvent.Content(
            bitMask0,
            localParts,
            null,
        )
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        GeminiEvent.Content.serializers[0].value.nullable,
    )
}
