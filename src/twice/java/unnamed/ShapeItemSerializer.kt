/*
 * Converts DiagramItem.ShapeItem to and from kotlinx.serialization formats as a single required
 * text element under the serial name SHAPE. serialize and deserialize delegate to encode and
 * decode. encode lets the item write its own element. decode reads text either sequentially or by
 * index and passes it with a one-bit mask to the item's constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.item.DiagramItem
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
public object ShapeItemSerializer : GeneratedSerializer<DiagramItem.ShapeItem> {
    /**
     * text is required (false means not optional). The class annotations carry the tool-model
     * marker and a JsonClassDiscriminator naming kind.
     */
    public override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("SHAPE",
            ShapeItemSerializer, 1).apply {
        addElement("text", false)
        pushClassAnnotation(AiToolModelAnnotation6())
        pushClassAnnotation(JsonDiscriminatorAnnotation("kind"))
    }

    public fun encode(encoder: Encoder, item: DiagramItem.ShapeItem) {
        val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
        DiagramItem.ShapeItem.writeSelf(item, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    public fun decode(decoder: Decoder): DiagramItem.ShapeItem {
        // Only bit 1 is used: seen is 1 once text has been read and stays 0 if the input had none.
        var seen: Int = 0
        var text: String? = null
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        if (compositeDecoder.decodeSequentially()) {
            text = compositeDecoder.decodeStringElement(descriptor, 0)
            seen = seen or 1
        }
        else {
            var more: Boolean = true
            while (more) {
                // Any index other than 0 throws UnknownFieldException; a second text replaces the
                // first.
                when(val index: Int = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> more = false
                    0 -> {
                        text = compositeDecoder.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // the bit mask of read elements lets the serialization constructor check required fields
        return DiagramItem.ShapeItem(seen, text, null)
    }

    /**
     * One entry, matching the single text element.
     */
    public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer)

    public override fun serialize(encoder: Encoder, `value`: DiagramItem.ShapeItem) {
        encode(encoder, value)
    }

    public override fun deserialize(decoder: Decoder): DiagramItem.ShapeItem = decode(decoder)
}
