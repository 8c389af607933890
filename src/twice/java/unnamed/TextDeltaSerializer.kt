/*
 * Converts the TextDelta event, with one required string element named text, to and from any
 * kotlinx.serialization format through a shared instance. Writing opens a structure, lets
 * TextDelta.writeSelf emit the field and then closes it. Reading accepts sequential or keyed input
 * and builds TextDelta from the text plus a mask of which elements arrived.
 */
package unnamed

import com.alravia.common_ai.provider.impl.subscription.http.DbsStreamEventV2.TextDelta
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
 * Generated when the [TextDelta] class is annotated with @Serializable.
 */
class TextDeltaSerializer private constructor() : GeneratedSerializer<TextDelta> {
    companion object {
        @JvmField
        val instance = TextDeltaSerializer()
    }

    /**
     * Index 0 for text is the only index the read paths handle, and false marks the element as
     * required.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("TEXT_DELTA", this, 1).apply {
        addElement("text", false)
    }

    override fun serialize(encoder: Encoder, value: TextDelta) = writeTextDelta(encoder, value)

    override fun deserialize(decoder: Decoder): TextDelta = readTextDelta(decoder)

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer)

    fun writeTextDelta(encoder: Encoder, delta: TextDelta) {
        val composite = encoder.beginStructure(descriptor)
        TextDelta.writeSelf(delta, composite, descriptor)
        composite.endStructure(descriptor)
    }

    fun readTextDelta(decoder: Decoder): TextDelta {
        // The mask turns to 1 when text is decoded; input with no text leaves it 0 and text null.
        var bitMask: Int = 0
        var text: String? = null
        run {
            val cStruct = decoder.beginStructure(descriptor)
            // Sequential decoders deliver element 0 in order, so it is read without consulting
            // decodeElementIndex.
            if (cStruct.decodeSequentially()) {
                text = cStruct.decodeStringElement(descriptor, 0)
                bitMask = bitMask or 1
            } else {
                var cont: Boolean = true
                while (cont) {
                    // Loops until DECODE_DONE; later duplicates of text win, and indices other
                    // than 0 raise UnknownFieldException.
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
            // Ending the structure after the loop lets the decoder consume the closing part.
            cStruct.endStructure(descriptor)
        }
        return TextDelta(bitMask, text, null)
    }
}
