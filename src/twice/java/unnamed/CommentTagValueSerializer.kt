/*
 * Reads and writes a CommentTagValue as a structure of two string elements: name at index 0 and
 * value at index 1. Writing hands the element order to CommentTagValue.write. Reading records each
 * element it sees in a bitmask and passes the mask, with both strings, to the CommentTagValue
 * constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.tag.CommentTagValue
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@Deprecated("This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
object CommentTagValueSerializer : GeneratedSerializer<CommentTagValue> {
    /**
     * The false argument marks both elements as required, not optional. The serial name is the
     * model's full class name.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.tag.CommentTagValue", this, 2).apply {
        addElement("name", false)
        addElement("value", false)
        pushClassAnnotation(CommentTagValueModelMarker())
    }
    override fun serialize(encoder: Encoder, value: CommentTagValue) {
        val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
        CommentTagValue.write(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }
    override fun deserialize(decoder: Decoder): CommentTagValue {
        var bitMask0 = 0
        var name: String? = null
        var value: String? = null
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        // When the format promises in-order elements, both strings are read directly and both bits
        // are set without the index loop.
        if (compositeDecoder.decodeSequentially()) {
            name = compositeDecoder.decodeStringElement(descriptor, 0)
            bitMask0 = bitMask0 or 1
            value = compositeDecoder.decodeStringElement(descriptor, 1)
            bitMask0 = bitMask0 or 2
        } else {
            loop@ while (true) {
                // -1 means the decoder has no more elements and ends the loop. Any index other
                // than 0 or 1 throws UnknownFieldException.
                when (val decodeElementIndex: Int = compositeDecoder.decodeElementIndex(descriptor)) {
                    -1 -> break@loop
                    0 -> {
                        name = compositeDecoder.decodeStringElement(descriptor, 0)
                        bitMask0 = bitMask0 or 1
                        continue@loop
                    }
                    1 -> {
                        value = compositeDecoder.decodeStringElement(descriptor, 1)
                        bitMask0 = bitMask0 or 2
                        continue@loop
                    }
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // A mask of 3 means both elements arrived. Input with only a name gives mask 1 and a null
        // value.
        return CommentTagValue(bitMask0, name, value, null)
    }
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, StringSerializer)
}
