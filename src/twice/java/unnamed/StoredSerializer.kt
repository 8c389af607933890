/*
 * Serializes Stored with kotlinx.serialization as a structure named "stored" with one required
 * element, fileName. Writing hands the element output to Stored.writeSelf inside a begin/end
 * structure pair. Reading takes one of two paths. It reads index 0 straight away when the decoder
 * works sequentially, or it loops over the element indices otherwise. Either way it tracks whether
 * fileName was seen in a bit mask before it builds the result.
 */
package unnamed

import com.alravia.common_ai.conversation.message.MediaSource.Stored
import kotlinx.serialization.InternalSerializationApi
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

@OptIn(InternalSerializationApi::class)
public object StoredSerializer : GeneratedSerializer<Stored> {

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("stored", this, 1).also {
            // The false flag makes fileName a required element.
            it.addElement("fileName", false)
        }

    override fun serialize(encoder: Encoder, value: Stored) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        Stored.writeSelf(value, output, desc)
        output.endStructure(desc)
    }

    override fun deserialize(decoder: Decoder): Stored {
        val desc = descriptor
        var index = 0
        var fileName: String? = null
        var mask = 0
        val input = decoder.beginStructure(desc)
        // In sequential mode the decoder supplies elements in declared order, so element 0 is read
        // without asking for indices.
        if (input.decodeSequentially()) {
            fileName = input.decodeStringElement(desc, 0)
            mask = 0b1
        } else {
            var readFlag = true
            while (readFlag) {
                index = input.decodeElementIndex(desc)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> readFlag = false
                    0 -> {
                        fileName = input.decodeStringElement(desc, 0)
                        mask = mask or 0b1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(desc)
        // Bit 0 is set only when fileName was read. For example, an empty object leaves the mask
        // at 0, which raises a missing-field error, so the non-null assertion below is always
        // reached with a value.
        if ((mask and 0b1) != 0b1) {
            throwMissingFieldException(mask, 0b1, desc)
        }
        return Stored(
            fileName = fileName!!,
        )
    }

    /**
     * The single element uses the built-in String serializer, matching decodeStringElement above.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())
}
