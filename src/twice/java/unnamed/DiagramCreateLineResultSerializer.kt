/*
 * Turns a DiagramCreateLineResult into a structure of two required elements, shape and line, and
 * reads one back. The descriptor is built once in init, and serialize leaves the writing of the
 * fields to the result's writeSelf between beginStructure and endStructure. Deserialize reads the
 * elements either in fixed order or by index, records which ones arrived in a bit mask, and passes
 * mask and values to the result's constructor.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.FlowLine
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramCreateLineResult
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer of [DiagramCreateLineResult], the answer of tool "diagram_create_line".
 */
@OptIn(InternalSerializationApi::class)
object DiagramCreateLineResultSerializer : GeneratedSerializer<DiagramCreateLineResult> {

    /**
     * Set once in init below; every serialize and deserialize call reads this same descriptor.
     */
    override val descriptor: SerialDescriptor

    init {
        val builder = PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramCreateLineResult",
            this,
            2
        )
        // Each pushAnnotation attaches to the element added just before it, so each description
        // has to follow its addElement; false marks the element as required.
        builder.addElement("shape", false)
        builder.pushAnnotation(LineResultElementDescription("First line of the text of the shape that the line belongs to"))
        builder.addElement("line", false)
        builder.pushAnnotation(LineResultElementDescription("The line drawn, as diagram_list_items lists it under its shape"))
        // A class annotation goes on the descriptor as a whole rather than on an element.
        builder.pushClassAnnotation(LineResultClassAnnotation())
        descriptor = builder
    }

    override fun serialize(encoder: Encoder, value: DiagramCreateLineResult) {
        val descriptor = this.descriptor
        val output = encoder.beginStructure(descriptor)
        DiagramCreateLineResult.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): DiagramCreateLineResult {
        val descriptor = this.descriptor
        var readMore = true
        // Bit mask of the elements read: 1 for shape, 2 for line
        var seen = 0
        var shape: String? = null
        var line: FlowLine? = null
        val input = decoder.beginStructure(descriptor)
        // When the format promises every element in declaration order, both are read by fixed
        // index without asking for indexes.
        if (input.decodeSequentially()) {
            shape = input.decodeStringElement(descriptor, 0)
            seen = seen or 1
            line = input.decodeSerializableElement(descriptor, 1, FlowLineSerializer, line)
            seen = seen or 2
        } else {
            while (readMore) {
                // Otherwise elements may come in any order; the index -1 ends the structure and
                // any index beyond 1 is refused.
                when (val index = input.decodeElementIndex(descriptor)) {
                    -1 -> readMore = false
                    0 -> {
                        shape = input.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        // The value read so far is handed in as the previous value, which matters
                        // only when line appears more than once.
                        line = input.decodeSerializableElement(descriptor, 1, FlowLineSerializer, line)
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // For input holding only shape, seen is 1 and line stays null; the trailing null fills the
        // constructor's marker parameter.
        return DiagramCreateLineResult(seen, shape, line, null)
    }

    /**
     * Order matches the element indexes: 0 for shape, 1 for line.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), FlowLineSerializer)
}
