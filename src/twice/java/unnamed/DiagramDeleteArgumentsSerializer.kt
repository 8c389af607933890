/*
 * Converts DiagramDeleteArguments, a project id and a diagram reference, to and from
 * kotlinx.serialization formats. Both elements are required strings, each carrying a description
 * annotation, and the class carries DiagramDeleteClassAnnotation. serialize hands field output to
 * DiagramDeleteArguments.writeSelf, while deserialize gathers the two strings and a presence mask
 * and passes them to the constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramDeleteArguments
import kotlinx.serialization.ExperimentalSerializationApi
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

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object DiagramDeleteArgumentsSerializer : GeneratedSerializer<DiagramDeleteArguments> {
    override val descriptor: SerialDescriptor

    init {
        val generatedDescriptor = PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramDeleteArguments", this, 2)
        generatedDescriptor.addElement("projectId", false)
        // pushAnnotation attaches to the element added just before it, so this description belongs
        // to projectId and the next one belongs to diagram.
        generatedDescriptor.pushAnnotation(ToolDescriptionAnnotation("The project's id from project_list_open"))
        generatedDescriptor.addElement("diagram", false)
        generatedDescriptor.pushAnnotation(ToolDescriptionAnnotation("The diagram's name, or its path \"Folder / Name\" where names repeat"))
        generatedDescriptor.pushClassAnnotation(DiagramDeleteClassAnnotation())
        descriptor = generatedDescriptor
    }

    override fun serialize(encoder: Encoder, value: DiagramDeleteArguments) {
        val descriptor = this.descriptor
        val composite = encoder.beginStructure(descriptor)
        DiagramDeleteArguments.writeSelf(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): DiagramDeleteArguments {
        val descriptor = this.descriptor
        var reading = true
        // Bit 1 marks projectId and bit 2 marks diagram; input with only diagram leaves 2.
        var seen = 0
        var projectId: String? = null
        var diagram: String? = null
        val composite = decoder.beginStructure(descriptor)
        // Sequential formats supply both strings in declared order, with no index lookups.
        if (composite.decodeSequentially()) {
            projectId = composite.decodeStringElement(descriptor, 0)
            seen = seen or 1
            diagram = composite.decodeStringElement(descriptor, 1)
            seen = seen or 2
        } else {
            while (reading) {
                // Keyed input may come in any order. A repeated key keeps its last value, and any
                // index other than 0 or 1 throws UnknownFieldException.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        projectId = composite.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        diagram = composite.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // Missing fields stay null here; the mask is what tells the constructor which of them were
        // read.
        return DiagramDeleteArguments(seen, projectId, diagram, null)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Two string serializers, in the same order as the descriptor's elements.
        return arrayOf<KSerializer<*>>(String.serializer(), String.serializer())
    }
}
