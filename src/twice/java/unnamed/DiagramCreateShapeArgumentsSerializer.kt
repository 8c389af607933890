/*
 * Writes DiagramCreateShapeArguments as a structure of four elements, diagram, kind, text and
 * position, and reads one back. Only position is optional and nullable; the three others are
 * required. The descriptor, built in init, carries an AiToolDescription for each element plus a
 * class annotation. Kind goes through a serializer fetched lazily from the arguments class, the
 * rest through serializers named directly. Deserialize tracks the elements read in a bit mask that
 * it hands to the arguments' constructor with the values.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.DiagramShapeKind
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.DiagramPoint
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramCreateShapeArguments
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer of [DiagramCreateShapeArguments].
 */
@OptIn(InternalSerializationApi::class)
object DiagramCreateShapeArgumentsSerializer : GeneratedSerializer<DiagramCreateShapeArguments> {

    override val descriptor: SerialDescriptor

    init {
        // The 4 is the element count, so the addElement calls below add exactly four, taking
        // indexes 0 to 3 in the order they are added.
        val builder = PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramCreateShapeArguments",
            this,
            4
        )
        builder.addElement("diagram", false)
        builder.pushAnnotation(ShapeArgumentsElementDescription("Id path of the diagram pane: \"diagram-<name>\" or \"ai-diagram\", never the diagram's name"))
        builder.addElement("kind", false)
        builder.pushAnnotation(ShapeArgumentsElementDescription("What the shape stands for; a PROCESS gets the diagram's next free id, such as P1"))
        builder.addElement("text", false)
        builder.pushAnnotation(ShapeArgumentsElementDescription("The shape's text; its first line is what an address names the shape by"))
        // true marks position optional, so input may leave it out, and its bit 8 then stays clear.
        builder.addElement("position", true)
        builder.pushAnnotation(ShapeArgumentsElementDescription("Top left corner of the shape. The diagram snaps it to its grid, and moves every box where a shape comes near its top or left edge, so read the bounds answered. Without a position, the shape goes right of everything the diagram shows"))
        builder.pushClassAnnotation(ShapeArgumentsClassAnnotation())
        descriptor = builder
    }

    override fun serialize(encoder: Encoder, value: DiagramCreateShapeArguments) {
        val descriptor = this.descriptor
        val output = encoder.beginStructure(descriptor)
        DiagramCreateShapeArguments.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    /**
     * The lazy serializers come back untyped, so the kind serializer needs an unchecked cast to
     * DeserializationStrategy of DiagramShapeKind.
     */
    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): DiagramCreateShapeArguments {
        val descriptor = this.descriptor
        var readMore = true
        // Bit mask of the elements read: 1 diagram, 2 kind, 4 text, 8 position
        var seen = 0
        var diagram: String? = null
        var kind: DiagramShapeKind? = null
        var text: String? = null
        var position: DiagramPoint? = null
        val input = decoder.beginStructure(descriptor)
        // Only entry 1, the one for kind, is read here; every other element uses a serializer
        // named directly.
        val lazySerializers = DiagramCreateShapeArguments.lazyChildSerializers()
        // Sequential decoding reads all four elements by fixed index, so bit 8 is set here even
        // when position decodes as null.
        if (input.decodeSequentially()) {
            diagram = input.decodeStringElement(descriptor, 0)
            seen = seen or 1
            kind = input.decodeSerializableElement(
                descriptor, 1,
                lazySerializers[1].value as DeserializationStrategy<DiagramShapeKind>, kind
            )
            seen = seen or 2
            text = input.decodeStringElement(descriptor, 2)
            seen = seen or 4
            position = input.decodeNullableSerializableElement(descriptor, 3, DiagramPointSerializer, position)
            seen = seen or 8
        } else {
            while (readMore) {
                // Elements may come in any order here; -1 ends the loop and any index past 3
                // throws.
                when (val index = input.decodeElementIndex(descriptor)) {
                    -1 -> readMore = false
                    0 -> {
                        diagram = input.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        kind = input.decodeSerializableElement(
                            descriptor, 1,
                            lazySerializers[1].value as DeserializationStrategy<DiagramShapeKind>, kind
                        )
                        seen = seen or 2
                    }
                    2 -> {
                        text = input.decodeStringElement(descriptor, 2)
                        seen = seen or 4
                    }
                    3 -> {
                        position = input.decodeNullableSerializableElement(descriptor, 3, DiagramPointSerializer, position)
                        seen = seen or 8
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // For example diagram, kind and text without position give seen 1 + 2 + 4 = 7 with
        // position null; the trailing null fills the constructor's marker parameter.
        return DiagramCreateShapeArguments(seen, diagram, kind, text, position, null)
    }

    /**
     * Serializers are listed in element order; position's is wrapped as nullable to match its
     * decodeNullableSerializableElement.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val lazySerializers = DiagramCreateShapeArguments.lazyChildSerializers()
        return arrayOf(
            String.serializer(),
            lazySerializers[1].value,
            String.serializer(),
            DiagramPointSerializer.nullable
        )
    }
}
