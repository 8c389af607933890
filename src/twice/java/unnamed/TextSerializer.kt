/*
 * Reads and writes FlatContent.Text as a structure named "TEXT" with one required string element,
 * text. Decoding reads the string in order or by the index the decoder reports, flags it in a
 * bitmask and fails when it never arrived. Encoding hands the value to FlatContent.Text.write
 * between beginStructure and endStructure.
 */
package unnamed

import com.alravia.common_ai.conversation.impl.persistent.FlatContent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object TextSerializer : GeneratedSerializer<FlatContent.Text> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("TEXT", this@TextSerializer, 1).apply {
            addElement("text", false)
        }

    override fun serialize(encoder: Encoder, value: FlatContent.Text) {
        val composite = encoder.beginStructure(descriptor)
        FlatContent.Text.write(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): FlatContent.Text {
        val descriptor: SerialDescriptor = this.descriptor
        var text: String? = null
        var bitMask0 = 0
        val composite = decoder.beginStructure(descriptor)
        if (composite.decodeSequentially()) {
            text = composite.decodeStringElement(descriptor, 0)
            bitMask0 = bitMask0 or 0x1
        } else {
            while (true) {
                val index = composite.decodeElementIndex(descriptor)
                // Any index other than 0, such as 1, means an element this descriptor does not
                // define, so UnknownFieldException is thrown.
                if (index == CompositeDecoder.DECODE_DONE) break
                if (index == 0) {
                    text = composite.decodeStringElement(descriptor, 0)
                    bitMask0 = bitMask0 or 0x1
                } else throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // An input with no text element leaves the mask at 0. Then 0 and 0x1 is 0, so the
        // missing-field error is thrown.
        if (bitMask0 and 0x1 != 0x1) {
            throwMissingFieldException(bitMask0, 0x1, descriptor)
        }
        return FlatContent.Text(text!!)
    }

    /**
     * Lists String.serializer() to match the type of element 0.
     */
    override fun childSerializers(): Array<out KSerializer<*>> = arrayOf<KSerializer<*>>(String.serializer())
}
