/*
 * Converts DiagramCloseResult to and from kotlinx.serialization formats as three elements:
 * dataNotice, path and closed. serialize and deserialize delegate to encode and decode. encode
 * lets the result class write its own elements. decode reads them either in descriptor order or by
 * index, and passes the values with a bit mask of the elements it saw to the result's constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramCloseResult
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@Deprecated("This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
public object DiagramCloseResultSerializer : GeneratedSerializer<DiagramCloseResult> {
    /**
     * Element order fixes the indices decode uses: 0 dataNotice, 1 path, 2 closed. dataNotice is
     * optional, path and closed required. The description annotation is pushed right after closed,
     * so it belongs to that element.
     */
    public override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramCloseResult",
            DiagramCloseResultSerializer, 3).apply {
        addElement("dataNotice", true)
        addElement("path", false)
        addElement("closed", false)
        pushAnnotation(AiToolDescriptionAnnotation3("False where no tab of the diagram was open"))
        pushClassAnnotation(AiToolModelAnnotation13())
    }

    public fun encode(encoder: Encoder, result: DiagramCloseResult) {
        val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
        DiagramCloseResult.writeSelf(result, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    public fun decode(decoder: Decoder): DiagramCloseResult {
        // Bit i is set once element i is read: 1 for dataNotice, 2 for path, 4 for closed; input
        // with only path and closed leaves seen at 6.
        var seen: Int = 0
        var dataNotice: String? = null
        var path: String? = null
        var closed: Boolean = false
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        // In sequential mode the decoder guarantees all elements come in descriptor order, so each
        // is read once without asking for an index.
        if (compositeDecoder.decodeSequentially()) {
            dataNotice = compositeDecoder.decodeStringElement(descriptor, 0)
            seen = seen or 1
            path = compositeDecoder.decodeStringElement(descriptor, 1)
            seen = seen or 2
            closed = compositeDecoder.decodeBooleanElement(descriptor, 2)
            seen = seen or 4
        }
        else {
            var more: Boolean = true
            while (more) {
                // Elements may arrive in any order or be absent. An index beyond 2 throws
                // UnknownFieldException, and a repeated element overwrites the earlier value.
                when(val index: Int = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> more = false
                    0 -> {
                        dataNotice = compositeDecoder.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        path = compositeDecoder.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        closed = compositeDecoder.decodeBooleanElement(descriptor, 2)
                        seen = seen or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // the bit mask of read elements lets the serialization constructor apply defaults
        return DiagramCloseResult(seen, dataNotice, path, closed, null)
    }

    /**
     * Order must match the descriptor: two strings, then a boolean.
     */
    public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer,
            StringSerializer, BooleanSerializer)

    public override fun serialize(encoder: Encoder, `value`: DiagramCloseResult) {
        encode(encoder, value)
    }

    public override fun deserialize(decoder: Decoder): DiagramCloseResult = decode(decoder)
}
