/*
 * Converts ListedShape to and from kotlinx.serialization formats through ten indexed elements, on
 * the same pattern as the relation serializer but with nested types. The descriptor sets each
 * element's index, optionality and description text. serialize passes the writing to
 * ListedShape.writeSelf, and deserialize fills locals by index while building a bitmask of what it
 * read. The serializers for kind and lines come from ListedShape.cachedSerializers, the same
 * entries childSerializers returns, so reading and the descriptor use one serializer per element.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.DiagramShapeKind
import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.ShapeLink
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.DiagramRect
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.ListedShape
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object ListedShapeSerializer : GeneratedSerializer<ListedShape> {
    /**
     * Indices follow addElement order, text 0 through highlighted 9. Each pushAnnotation labels
     * the element added just before it, so screenBounds at 7 gets no description. processId, link
     * and address are the only elements flagged as optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.diagram.ListedShape", this, 10).also {
        it.addElement("text", false)
        it.pushAnnotation(DescriptionAnnotation("First line of the text, as an address's shape takes it"))
        it.addElement("kind", false)
        it.pushAnnotation(DescriptionAnnotation("What the shape stands for in a flow"))
        it.addElement("processId", true)
        it.pushAnnotation(DescriptionAnnotation("The id that a Process shows in its badge, such as P1; absent for the other kinds"))
        it.addElement("link", true)
        it.pushAnnotation(DescriptionAnnotation("What the shape links to; absent where it links to nothing"))
        it.addElement("lines", false)
        it.pushAnnotation(DescriptionAnnotation("The flow lines that belong to the shape, whichever way they point; a line between two shapes is listed under the shape that it belongs to alone"))
        it.addElement("address", true)
        it.pushAnnotation(DescriptionAnnotation("Address of the shape; absent if the pane has no id path or the first line is blank"))
        it.addElement("bounds", false)
        it.pushAnnotation(DescriptionAnnotation("Bounds in diagram coordinates"))
        it.addElement("screenBounds", false)
        it.addElement("selected", false)
        it.pushAnnotation(DescriptionAnnotation("Whether the pane's selection holds it"))
        it.addElement("highlighted", false)
        it.pushAnnotation(DescriptionAnnotation("Whether the pane highlights it"))

        it.pushClassAnnotation(ListedCalloutDoc())
    }

    /**
     * writeSelf receives this descriptor, so the element indices it writes match the ones
     * deserialize expects.
     */
    override fun serialize(encoder: Encoder, value: ListedShape) {
        encoder.encodeStructure(descriptor) {
            ListedShape.writeSelf(value, this, descriptor)
        }
    }

    override fun deserialize(decoder: Decoder): ListedShape {
        // Read once per call. Positions 1 and 4 hold the serializers for kind and lines, which are
        // the only elements whose serializers are looked up by position.
        val cachedSerializers = ListedShape.cachedSerializers
        // bit i is set once element i has been read
        var seen = 0
        // Absent elements keep null or false and leave their bit clear; input lacking processId,
        // link and address gives seen = 0x3FF minus 4, 8 and 0x20, which is 0x3D3.
        var text: String? = null
        var kind: DiagramShapeKind? = null
        var processId: String? = null
        var link: ShapeLink? = null
        var lines: List<*>? = null
        var address: Address? = null
        var bounds: DiagramRect? = null
        var screenBounds: ScreenBounds? = null
        var selected: Boolean = false
        var highlighted: Boolean = false
        decoder.decodeStructure(descriptor) {
            // In sequential mode the decoder supplies all ten elements in index order, so each
            // read goes straight by index.
            if (decodeSequentially()) {
                text = decodeStringElement(descriptor, 0)
                seen = seen or 1
                // The cast only types the cached entry for this call; the previous value passed is
                // still null.
                kind = decodeSerializableElement<DiagramShapeKind>(descriptor, 1, cachedSerializers[1].value as DeserializationStrategy<DiagramShapeKind>, kind)
                seen = seen or 2
                processId = decodeNullableSerializableElement<String>(descriptor, 2, String.serializer(), processId)
                seen = seen or 4
                link = decodeNullableSerializableElement<ShapeLink>(descriptor, 3, ShapeLinkSerializer, link)
                seen = seen or 8
                // lines is held as List<*>, so its element type is fixed only by the cached
                // serializer at index 4.
                lines = decodeSerializableElement<List<*>>(descriptor, 4, cachedSerializers[4].value as DeserializationStrategy<List<*>>, lines)
                seen = seen or 0x10
                address = decodeNullableSerializableElement<Address>(descriptor, 5, AddressSerializer, address)
                seen = seen or 0x20
                bounds = decodeSerializableElement<DiagramRect>(descriptor, 6, DiagramRect.serializer(), bounds)
                seen = seen or 0x40
                screenBounds = decodeSerializableElement<ScreenBounds>(descriptor, 7, ScreenBoundsSerializer, screenBounds)
                seen = seen or 0x80
                selected = decodeBooleanElement(descriptor, 8)
                seen = seen or 0x100
                highlighted = decodeBooleanElement(descriptor, 9)
                seen = seen or 0x200
            } else {
                // Otherwise elements may come in any order or not at all. The loop runs until
                // decodeElementIndex returns -1 (DECODE_DONE), a repeated element overwrites the
                // earlier value, and an index outside 0..9 throws UnknownFieldException.
                while (true) {
                    when (val i = decodeElementIndex(descriptor)) {
                        -1 -> break
                        0 -> {
                            text = decodeStringElement(descriptor, 0)
                            seen = seen or 1
                        }
                        1 -> {
                            kind = decodeSerializableElement<DiagramShapeKind>(descriptor, 1, cachedSerializers[1].value as DeserializationStrategy<DiagramShapeKind>, kind)
                            seen = seen or 2
                        }
                        2 -> {
                            processId = decodeNullableSerializableElement<String>(descriptor, 2, String.serializer(), processId)
                            seen = seen or 4
                        }
                        3 -> {
                            link = decodeNullableSerializableElement<ShapeLink>(descriptor, 3, ShapeLinkSerializer, link)
                            seen = seen or 8
                        }
                        4 -> {
                            lines = decodeSerializableElement<List<*>>(descriptor, 4, cachedSerializers[4].value as DeserializationStrategy<List<*>>, lines)
                            seen = seen or 0x10
                        }
                        5 -> {
                            address = decodeNullableSerializableElement<Address>(descriptor, 5, AddressSerializer, address)
                            seen = seen or 0x20
                        }
                        6 -> {
                            bounds = decodeSerializableElement<DiagramRect>(descriptor, 6, DiagramRect.serializer(), bounds)
                            seen = seen or 0x40
                        }
                        7 -> {
                            screenBounds = decodeSerializableElement<ScreenBounds>(descriptor, 7, ScreenBoundsSerializer, screenBounds)
                            seen = seen or 0x80
                        }
                        8 -> {
                            selected = decodeBooleanElement(descriptor, 8)
                            seen = seen or 0x100
                        }
                        9 -> {
                            highlighted = decodeBooleanElement(descriptor, 9)
                            seen = seen or 0x200
                        }
                        else -> throw UnknownFieldException(i)
                    }
                }
            }
        }
        // The mask comes first, then the ten values in element order, then a trailing null; with
        // every element read the mask is 0x3FF.
        return ListedShape(
            seen,
            text,
            kind,
            processId,
            link,
            lines,
            address,
            bounds,
            screenBounds,
            selected,
            highlighted,
            null,
        )
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val cachedSerializers = ListedShape.cachedSerializers
        // Entries must keep descriptor index order, with nullable wrappers on exactly processId,
        // link and address. Positions 1 and 4 come from the same cache that deserialize uses.
        return arrayOf(String.serializer(), cachedSerializers[1].value, String.serializer().nullable, ShapeLinkSerializer.nullable, cachedSerializers[4].value, AddressSerializer.nullable, DiagramRect.serializer(), ScreenBoundsSerializer, Boolean.serializer(), Boolean.serializer())
    }
}
