/*
 * Converts the ReasoningDelta event to and from any kotlinx.serialization format through one
 * shared instance. Its descriptor holds one required string element, text. Writing brackets
 * ReasoningDelta.writeSelf between beginStructure and endStructure. Reading takes either the
 * sequential path, where the format guarantees order, or a keyed loop, then passes the text and a
 * presence mask to ReasoningDelta's constructor.
 */
package unnamed

import com.alravia.common_ai.provider.impl.subscription.http.DbsStreamEventV2.ReasoningDelta
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Generated when the [ReasoningDelta] class is annotated with @Serializable.
 */
class ReasoningDeltaSerializer private constructor() : GeneratedSerializer<ReasoningDelta> {
    companion object {
        @JvmField
        val instance = ReasoningDeltaSerializer()
    }

    /**
     * The element is not optional, and its index 0 is what decodeElementIndex returns for the text
     * key.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("REASONING_DELTA", this, 1).apply {
        addElement("text", false)
    }

    override fun serialize(encoder: Encoder, value: ReasoningDelta) = writeReasoningDelta(encoder, value)

    override fun deserialize(decoder: Decoder): ReasoningDelta = readReasoningDelta(decoder)

    /**
     * StringSerializer matches element 0, the only child.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer)

    fun writeReasoningDelta(encoder: Encoder, delta: ReasoningDelta) {
        val composite = encoder.beginStructure(descriptor)
        ReasoningDelta.writeSelf(delta, composite, descriptor)
        composite.endStructure(descriptor)
    }

    fun readReasoningDelta(decoder: Decoder): ReasoningDelta {
        var bitMask: Int = 0
        // Text stays null and the mask stays 0 unless a text element is decoded; after one read
        // the mask is 1.
        var text: String? = null
        run {
            val cStruct = decoder.beginStructure(descriptor)
            // A sequential decoder lets element 0 be read at once without an index lookup.
            if (cStruct.decodeSequentially()) {
                text = cStruct.decodeStringElement(descriptor, 0)
                bitMask = bitMask or 1
            } else {
                var cont: Boolean = true
                while (cont) {
                    // Loops until DECODE_DONE; a duplicate text key replaces the earlier value,
                    // and any unknown index throws.
                    when (val index = cStruct.decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> cont = false
                        0 -> {
                            text = cStruct.decodeStringElement(descriptor, 0)
                            bitMask = bitMask or 1
                        }

                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            // Must run after all reads so the decoder finishes the structure.
            cStruct.endStructure(descriptor)
        }
        return ReasoningDelta(bitMask, text, null)
    }
}
