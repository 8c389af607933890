/*
 * Converts DiagramItem.TableItem to and from kotlinx.serialization formats as two required string
 * elements, schema and table, under the serial name TABLE. serialize and deserialize delegate to
 * encode and decode. encode lets the item write its own elements. decode reads both either
 * sequentially or by index, recording each in a bit mask that goes with the values to the item's
 * constructor.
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
public object TableItemSerializer : GeneratedSerializer<DiagramItem.TableItem> {
    /**
     * Both elements are required; schema has index 0 and table index 1, matching the decode
     * branches and childSerializers. The class annotations add the tool-model marker and a
     * discriminator naming kind.
     */
    public override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("TABLE",
            TableItemSerializer, 2).apply {
        addElement("schema", false)
        addElement("table", false)
        pushClassAnnotation(AiToolModelAnnotation6())
        pushClassAnnotation(JsonDiscriminatorAnnotation("kind"))
    }

    public fun encode(encoder: Encoder, item: DiagramItem.TableItem) {
        val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
        DiagramItem.TableItem.writeSelf(item, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    public fun decode(decoder: Decoder): DiagramItem.TableItem {
        // Bit 1 marks schema and bit 2 table; a full item gives 3, and input with only table gives
        // 2.
        var seen: Int = 0
        var schema: String? = null
        var table: String? = null
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        // Sequential mode reads schema, then table, in descriptor order without asking for
        // indices.
        if (compositeDecoder.decodeSequentially()) {
            schema = compositeDecoder.decodeStringElement(descriptor, 0)
            seen = seen or 1
            table = compositeDecoder.decodeStringElement(descriptor, 1)
            seen = seen or 2
        }
        else {
            var more: Boolean = true
            while (more) {
                // Either element may come first; an index other than 0 or 1 throws
                // UnknownFieldException, and a repeated element replaces the earlier value.
                when(val index: Int = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> more = false
                    0 -> {
                        schema = compositeDecoder.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        table = compositeDecoder.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // the bit mask of read elements lets the serialization constructor check required fields
        return DiagramItem.TableItem(seen, schema, table, null)
    }

    /**
     * Order matches the elements: schema first, then table.
     */
    public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer,
            StringSerializer)

    public override fun serialize(encoder: Encoder, `value`: DiagramItem.TableItem) {
        encode(encoder, value)
    }

    public override fun deserialize(decoder: Decoder): DiagramItem.TableItem = decode(decoder)
}
