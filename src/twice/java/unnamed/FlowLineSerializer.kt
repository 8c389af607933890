/*
 * Converts FlowLine to and from kotlinx.serialization formats through a seven-element descriptor:
 * end, direction, operations, columns, control, label and drawn, all marked required. Encoding is
 * left to FlowLine's own write method. Decoding gathers the seven values and a bitmask of those
 * read, then hands them to FlowLine's constructor. The end nests through FlowLineEndSerializer;
 * direction, operations and columns go through serializers supplied by FlowLine; the two flags and
 * the label use primitive decoders. Each element carries a description and the class an
 * AiToolModel annotation, for use by a tool schema.
 */
@file:OptIn(InternalSerializationApi::class)

package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.FlowDirection
import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.FlowLine
import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.FlowLineEnd
import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.FlowOperation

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

object FlowLineSerializer : GeneratedSerializer<FlowLine> {
    /**
     * The false flags mark each element required. Each pushAnnotation belongs to the element added
     * just before it, so elements and descriptions must stay paired and in index order 0 to 6.
     */
    private val serialDesc = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.FlowLine", this, 7).apply {
        addElement("end", false)
        pushAnnotation(ToolDescriptionAnnotation13("The other end: the shape, table or view that the line's shape writes to or reads from"))
        addElement("direction", false)
        pushAnnotation(ToolDescriptionAnnotation13("OUT where the line's shape writes to end, IN where it reads from it"))
        addElement("operations", false)
        pushAnnotation(ToolDescriptionAnnotation13("What the line's shape does with the data of the table or view at end, in the order CREATE, READ, UPDATE, DELETE; empty toward a shape and on a control line"))
        addElement("columns", false)
        pushAnnotation(ToolDescriptionAnnotation13("Columns of the table or view at end that the line touches, each by its name, a nested field by its dotted path; empty toward a shape and on a control line"))
        addElement("control", false)
        pushAnnotation(ToolDescriptionAnnotation13("Whether the line marks an event, such as a trigger firing, rather than data; drawn dashed"))
        addElement("label", false)
        pushAnnotation(ToolDescriptionAnnotation13("The label the diagram draws: the label given, otherwise the operations' letters and the columns, as \"C · order_id, total\", or \"C · 5 columns\" past three columns"))
        addElement("drawn", false)
        pushAnnotation(ToolDescriptionAnnotation13("Whether the diagram draws the line: false while end has no box on the diagram"))
        pushClassAnnotation(AiToolModel())
    }

    /**
     * Entries 1 to 3 of FlowLine's array, read through value, give direction, operations and
     * columns. Entry 0 is not used here, because end goes straight to FlowLineEndSerializer, and
     * label is non-nullable in this array.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = FlowLine.`access$childSerializers`()
        return arrayOf(
            FlowLineEndSerializer,
            serializers[1].value,
            serializers[2].value,
            serializers[3].value,
            Boolean.serializer(),
            String.serializer(),
            Boolean.serializer(),
        )
    }

    override val descriptor: SerialDescriptor
        get() = serialDesc

    override fun serialize(encoder: Encoder, value: FlowLine) {
        val composite = encoder.beginStructure(FlowLineSerializer.descriptor)
        FlowLine.`write$Self$mcp`(value, composite, FlowLineSerializer.descriptor)
        composite.endStructure(FlowLineSerializer.descriptor)
    }

    override fun deserialize(decoder: Decoder): FlowLine {
        var end: FlowLineEnd? = null
        var direction: FlowDirection? = null
        var operations: List<FlowOperation>? = null
        var columns: List<String>? = null
        // Flags start false and label starts null. These are the values the constructor receives
        // for any element the input lacks, with its mask bit clear.
        var control = false
        var label: String? = null
        var drawn = false
        // Bit n marks element n as read, so a complete line gives 127 and one lacking only drawn
        // gives 63.
        var seenMask = 0
        val composite = decoder.beginStructure(FlowLineSerializer.descriptor)
        // The array is fetched once per call and shared by both decoding branches below.
        val serializers = FlowLine.`access$childSerializers`()
        // In-order formats read all seven elements without index lookups, with end, direction,
        // operations and columns starting from no previous value.
        if (composite.decodeSequentially()) {
            end = composite.decodeSerializableElement(FlowLineSerializer.descriptor, 0, FlowLineEndSerializer, null) as FlowLineEnd?
            seenMask = seenMask or 1
            direction = composite.decodeSerializableElement(FlowLineSerializer.descriptor, 1, serializers[1].value, null) as FlowDirection?
            seenMask = seenMask or 2
            operations = composite.decodeSerializableElement(FlowLineSerializer.descriptor, 2, serializers[2].value, null) as List<FlowOperation>?
            seenMask = seenMask or 4
            columns = composite.decodeSerializableElement(FlowLineSerializer.descriptor, 3, serializers[3].value, null) as List<String>?
            seenMask = seenMask or 8
            // control, label and drawn use primitive element decoders, so none of them can be read
            // as null.
            control = composite.decodeBooleanElement(FlowLineSerializer.descriptor, 4)
            seenMask = seenMask or 16
            label = composite.decodeStringElement(FlowLineSerializer.descriptor, 5)
            seenMask = seenMask or 32
            drawn = composite.decodeBooleanElement(FlowLineSerializer.descriptor, 6)
            seenMask = seenMask or 64
        } else {
            var decoding = true
            while (decoding) {
                // For out-of-order input, the loop runs until DECODE_DONE. Any index outside 0 to
                // 6 throws UnknownFieldException, and an element that never arrives keeps its
                // initial value.
                when (val decodeElementIndex = composite.decodeElementIndex(FlowLineSerializer.descriptor)) {
                    CompositeDecoder.DECODE_DONE -> {
                        decoding = false
                    }
                    0 -> {
                        // The earlier value is passed back in, so a repeated end is decoded again
                        // with it as the previous value.
                        end = composite.decodeSerializableElement(FlowLineSerializer.descriptor, 0, FlowLineEndSerializer, end) as FlowLineEnd?
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        direction = composite.decodeSerializableElement(FlowLineSerializer.descriptor, 1, serializers[1].value, direction as Any?) as FlowDirection?
                        seenMask = seenMask or 2
                    }
                    2 -> {
                        operations = composite.decodeSerializableElement(FlowLineSerializer.descriptor, 2, serializers[2].value, operations as Any?) as List<FlowOperation>?
                        seenMask = seenMask or 4
                    }
                    3 -> {
                        columns = composite.decodeSerializableElement(FlowLineSerializer.descriptor, 3, serializers[3].value, columns as Any?) as List<String>?
                        seenMask = seenMask or 8
                    }
                    4 -> {
                        control = composite.decodeBooleanElement(FlowLineSerializer.descriptor, 4)
                        seenMask = seenMask or 16
                    }
                    5 -> {
                        // A repeated label or flag simply overwrites the earlier one, since
                        // primitive reads take no previous value.
                        label = composite.decodeStringElement(FlowLineSerializer.descriptor, 5)
                        seenMask = seenMask or 32
                    }
                    6 -> {
                        drawn = composite.decodeBooleanElement(FlowLineSerializer.descriptor, 6)
                        seenMask = seenMask or 64
                    }
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        composite.endStructure(FlowLineSerializer.descriptor)
        // After the mask, the arguments follow the descriptor order from end to drawn, and a final
        // null closes the argument list.
        return FlowLine(
            seenMask,
            end,
            direction,
            operations,
            columns,
            control,
            label,
            drawn,
            null
        )
    }
}
