/*
 * Converts DataExplorerCreateArguments to and from kotlinx.serialization formats as four string
 * elements: projectId, diagram, schema and table, at indexes 0 to 3. The descriptor fixes those
 * names and their order, serialize hands the writing to the arguments class's own write method,
 * and deserialize reads the elements back either in order or by index before building the object
 * from them and a bit mask of what was read.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.editor.table.DataExplorerCreateArguments

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object SqlEditorUpdateSerializer :
    GeneratedSerializer<DataExplorerCreateArguments> {
    /**
     * Element order here sets the indexes that deserialize matches. Each pushAnnotation attaches a
     * description to the element added just before it, so projectId and diagram carry one while
     * schema and table carry none; the false flag marks each element as not optional.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.editor.table.DataExplorerCreateArguments", this, 4).also {
            val serialDescriptor = it
            serialDescriptor.addElement("projectId", false)
            serialDescriptor.pushAnnotation(ToolDescriptionAnnotation3("The project's id from project_list_open"))
            serialDescriptor.addElement("diagram", false)
            serialDescriptor.pushAnnotation(ToolDescriptionAnnotation3("The diagram's name, or its path \"Folder / Name\" where names repeat"))
            serialDescriptor.addElement("schema", false)
            serialDescriptor.addElement("table", false)
            serialDescriptor.pushClassAnnotation(AiToolModelSignature())
        }

    override fun serialize(
        encoder: Encoder,
        value: DataExplorerCreateArguments,
    ) {
        // beginStructure and endStructure must wrap the write, so the format can open and close
        // the object around the four elements.
        val compositeEncoder = encoder.beginStructure(descriptor)
        DataExplorerCreateArguments.`write$Self$mcp`(
            value,
            compositeEncoder,
            descriptor,
        )
        compositeEncoder.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): DataExplorerCreateArguments {
        var projectId: String? = null
        var diagram: String? = null
        var schema: String? = null
        var table: String? = null
        // one bit per element that was read, checked by the arguments' constructor
        var seenMask = 0
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Formats that promise elements in declared order are read straight through, so all four
        // bits are set at once: 15 is 1 + 2 + 4 + 8.
        if (compositeDecoder.decodeSequentially()) {
            projectId = compositeDecoder.decodeStringElement(descriptor, 0)
            diagram = compositeDecoder.decodeStringElement(descriptor, 1)
            schema = compositeDecoder.decodeStringElement(descriptor, 2)
            table = compositeDecoder.decodeStringElement(descriptor, 3)
            seenMask = 15
        } else {
            var reading = true
            // Otherwise the decoder names each element's index until it returns -1, which is
            // DECODE_DONE; an element seen twice keeps its last value, and any index outside 0 to
            // 3 throws UnknownFieldException.
            while (reading) {
                val index = compositeDecoder.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> reading = false
                    0 -> {
                        projectId = compositeDecoder.decodeStringElement(descriptor, 0)
                        seenMask = seenMask or
                            1
                    }
                    1 -> {
                        diagram = compositeDecoder.decodeStringElement(descriptor, 1)
                        seenMask = seenMask or
                            2
                    }
                    2 -> {
                        schema = compositeDecoder.decodeStringElement(descriptor, 2)
                        seenMask = seenMask or
                            4
                    }
                    3 -> {
                        table = compositeDecoder.decodeStringElement(descriptor, 3)
                        seenMask = seenMask or
                            8
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Missing elements stay null and their bits stay clear: input with only projectId and
        // table gives mask 9, that is 1 or 8, which the constructor receives together with the
        // null fields.
        val result =
            DataExplorerCreateArguments(
                seenMask,
                projectId,
                diagram,
                schema,
                table,
                null,
            )
        return result
    }

    /**
     * One String serializer per element, in the same order as the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
        )
}
