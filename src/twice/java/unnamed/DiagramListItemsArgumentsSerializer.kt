/*
 * Serializes DiagramListItemsArguments with kotlinx.serialization. The descriptor names two
 * optional elements, diagram and include, and each carries an AiToolDescription annotation.
 * serialize delegates the writing of fields to the class's writeSelf. deserialize reads either
 * sequentially or by element index, records in a bit mask which elements arrived, and hands that
 * mask to the class constructor.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramListItemsArguments
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object DiagramListItemsArgumentsSerializer : GeneratedSerializer<DiagramListItemsArguments> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramListItemsArguments", this, 2).apply {
            // true marks the element optional, and pushAnnotation right after addElement attaches
            // the description to the element just added.
            addElement("diagram", true)
            pushAnnotation(
                AiToolDescriptionImpl36("Id path of the diagram pane: \"diagram-<name>\", \"ai-diagram\" or \"query-<name>-diagram\", never the diagram's name. The front workspace's active diagram by default")
            )
            addElement("include", true)
            pushAnnotation(AiToolDescriptionImpl36("Element kinds to list; a kind left out comes back empty. COLUMNS needs TABLES too"))
            // This annotation applies to the whole arguments type, not to a single element.
            pushClassAnnotation(ListItemsClassAnnotation())
        }

    override fun childSerializers(): Array<out KSerializer<*>> {
        val childSerializers = DiagramListItemsArguments.childSerializers()
        // diagram is a nullable string, and include reuses the class's own serializer at index 1,
        // so encoding and decoding agree on its list type.
        return arrayOf(StringSerializer.nullable, childSerializers[1].value)
    }

    override fun serialize(
        encoder: Encoder,
        value: DiagramListItemsArguments
    ) {
        val output = encoder.beginStructure(descriptor)
        DiagramListItemsArguments.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): DiagramListItemsArguments {
        // bit mask of the decoded elements, so that the class fills in defaults for the rest
        var seen = 0
        var diagram = null as String?
        var include = null as List<*>?
        val compositeInput = decoder.beginStructure(descriptor)
        val childSerializers = DiagramListItemsArguments.childSerializers()
        // A decoder that answers true promises every element in order, so both elements are read
        // without asking for indices and both bits are set.
        if (compositeInput.decodeSequentially()) {
            diagram = compositeInput.decodeNullableSerializableElement(descriptor, 0, StringSerializer, diagram)
            seen = seen or 1
            include = compositeInput.decodeSerializableElement(descriptor, 1, childSerializers[1].value as DeserializationStrategy<List<*>>, include)
            seen = seen or 2
        } else {
            var unfinished = true
            while (unfinished) {
                // Otherwise elements arrive in any order until DECODE_DONE, and an index other
                // than 0 or 1 throws UnknownFieldException.
                when (val index = compositeInput.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> unfinished = false
                    0 -> {
                        diagram = compositeInput.decodeNullableSerializableElement(descriptor, 0, StringSerializer, diagram)
                        seen = seen or 1
                    }
                    1 -> {
                        include = compositeInput.decodeSerializableElement(descriptor, 1, childSerializers[1].value as DeserializationStrategy<List<*>>, include)
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeInput.endStructure(descriptor)
        // For input holding only include, seen is 2 with bit 0 unset, so the constructor treats
        // diagram as absent rather than taking the null left here.
        return DiagramListItemsArguments(seen, diagram, include, null)
    }
}
