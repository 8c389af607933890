/*
 * Converts AiOrigin to and from kotlinx.serialization structures as a record of three elements:
 * providerId, replayScope and model, where only replayScope may be null. serialize and deserialize
 * delegate to write and read. write hands the element encoding to AiOrigin.write between
 * beginStructure and endStructure. read collects the elements and passes a bit mask of those it
 * saw to the AiOrigin constructor. The descriptor fixes the element indices 0 to 2 that both
 * directions and childSerializers share.
 */
package unnamed

import com.alravia.common_ai.conversation.message.AiOrigin
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@Deprecated(message = "This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
object AiOriginSerializer : GeneratedSerializer<AiOrigin> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.common_ai.conversation.message.AiOrigin", this, 3
            )
        .apply {
            
            // All three elements are marked not optional.
            this.addElement("providerId", isOptional = false)
            this.addElement("replayScope", isOptional = false)
            this.addElement("model", isOptional = false)
        }
    
    fun write(encoder: Encoder, value: AiOrigin) {
        val structuredEncoder = encoder.beginStructure(descriptor)
        AiOrigin.write(value, structuredEncoder, descriptor)
        structuredEncoder.endStructure(descriptor)
    }
    
    fun read(decoder: Decoder): AiOrigin {
        var isRead = true
        // Bit mask of the elements that were read
        var seenMask = 0
        var providerId: String? = null
        var replayScope: String? = null
        var model: String? = null
        val structuredDecoder = decoder.beginStructure(descriptor)
        // A true result means the format supplies every element once, in index order, so no
        // indices are requested.
        if (structuredDecoder.decodeSequentially()) {
            providerId = structuredDecoder.decodeStringElement(descriptor, 0)
            // Bits 1, 2 and 4 mark elements 0, 1 and 2; reading only providerId and model gives a
            // mask of 5.
            seenMask = seenMask or 1
            // The current replayScope is passed as the previous value.
            replayScope = structuredDecoder.decodeNullableSerializableElement(descriptor, 1,
                    StringSerializer, replayScope)
            seenMask = seenMask or 2
            model = structuredDecoder.decodeStringElement(descriptor, 2)
            seenMask = seenMask or 4
        } else {
            // Elements may arrive in any order or be absent, so the loop runs until DECODE_DONE; a
            // repeated index overwrites the earlier value.
            while (isRead) {
                when (val _index = structuredDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> {
                        isRead = false
                    }
                    
                    0 -> {
                        providerId = structuredDecoder.decodeStringElement(descriptor, 0)
                        seenMask = seenMask or 1
                    }
                    
                    1 -> {
                        replayScope = structuredDecoder.decodeNullableSerializableElement(descriptor, 1,
                                StringSerializer, replayScope)
                        seenMask = seenMask or 2
                    }
                    
                    2 -> {
                        model = structuredDecoder.decodeStringElement(descriptor, 2)
                        seenMask = seenMask or 4
                    }
                    
                    else -> {
                        // Any index outside 0 to 2 throws.
                        throw UnknownFieldException(_index)
                    }
                }
            }
        }
        structuredDecoder.endStructure(descriptor)
        // A missing element keeps its null value and its bit stays clear.
        return AiOrigin(seenMask, providerId, replayScope, model, null)
    }
    
    /**
     * The order must match the descriptor indices, with the nullable String at index 1.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer,
            StringSerializer.nullable, StringSerializer)
    
    override fun serialize(encoder: Encoder, value: AiOrigin) = AiOriginSerializer.write(encoder, value)
    
    override fun deserialize(decoder: Decoder): AiOrigin = AiOriginSerializer.read(decoder)
}
