/*
 * Converts ListedRelation to and from kotlinx.serialization formats through six indexed elements.
 * The descriptor fixes each element's index, optionality and description text. serialize hands the
 * writing to ListedRelation.writeSelf, and deserialize reads elements by those same indices into
 * locals, keeping a bitmask of what it read, which goes to the constructor with the values.
 * childSerializers must list the element serializers in the same index order.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.ListedRelation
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
internal object ListedRelationSerializer : GeneratedSerializer<ListedRelation> {
    /**
     * Element indices follow addElement order, name 0 through address 5, and each pushAnnotation
     * labels the element added just before it, so moving one line moves a description onto the
     * wrong element. The true flag marks target and address as elements the input may leave out.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.diagram.ListedRelation", this, 6).also {
        it.addElement("name", false)
        it.pushAnnotation(DescriptionAnnotation("Foreign key name, as an address's relation takes it"))
        it.addElement("table", false)
        it.pushAnnotation(DescriptionAnnotation("Name of the source entity, as an address's table takes it"))
        it.addElement("target", true)
        it.pushAnnotation(DescriptionAnnotation("Name of the target entity; absent if the target is gone"))
        it.addElement("routed", false)
        it.pushAnnotation(DescriptionAnnotation("Whether the router drew a line: false before routing, for a relation it skips (target off the diagram, hidden, or a hidden deduced relation), and for one it found no path for, which leaves routing at CONNECTED_SOME"))
        it.addElement("clickable", false)
        it.pushAnnotation(DescriptionAnnotation("Whether a click can land on the line: false if something else is hit at every point tried (another element, or overlapping relations or name labels), or at a zoom that does not draw relation lines"))
        it.addElement("address", true)
        it.pushAnnotation(DescriptionAnnotation("Address of the relation's line; absent if the pane has no id path"))

        it.pushClassAnnotation(ListedCalloutDoc())
    }

    /**
     * writeSelf receives this descriptor, so the indices it writes are the ones deserialize reads
     * back.
     */
    override fun serialize(encoder: Encoder, value: ListedRelation) {
        encoder.encodeStructure(descriptor) {
            ListedRelation.writeSelf(value, this, descriptor)
        }
    }

    override fun deserialize(decoder: Decoder): ListedRelation {
        // bit i is set once element i has been read
        var seen = 0
        // An element that never arrives keeps its starting null or false and its bit stays clear;
        // input holding only name, table, routed and clickable gives seen = 1 or 2 or 8 or 0x10 =
        // 0x1B.
        var name: String? = null
        var table: String? = null
        var target: String? = null
        var routed: Boolean = false
        var clickable: Boolean = false
        var address: Address? = null
        decoder.decodeStructure(descriptor) {
            // In sequential mode the decoder supplies every element in index order, so each one is
            // read straight by index without asking which comes next.
            if (decodeSequentially()) {
                name = decodeStringElement(descriptor, 0)
                seen = seen or 1
                table = decodeStringElement(descriptor, 1)
                seen = seen or 2
                target = decodeNullableSerializableElement<String>(descriptor, 2, String.serializer(), target)
                seen = seen or 4
                routed = decodeBooleanElement(descriptor, 3)
                seen = seen or 8
                clickable = decodeBooleanElement(descriptor, 4)
                seen = seen or 0x10
                address = decodeNullableSerializableElement<Address>(descriptor, 5, AddressSerializer, address)
                seen = seen or 0x20
            } else {
                // Otherwise elements may come in any order or not at all. The loop runs until
                // decodeElementIndex returns -1 (DECODE_DONE), a repeated element overwrites the
                // earlier value, and an index outside 0..5 throws UnknownFieldException.
                while (true) {
                    when (val i = decodeElementIndex(descriptor)) {
                        -1 -> break
                        0 -> {
                            name = decodeStringElement(descriptor, 0)
                            seen = seen or 1
                        }
                        1 -> {
                            table = decodeStringElement(descriptor, 1)
                            seen = seen or 2
                        }
                        2 -> {
                            target = decodeNullableSerializableElement<String>(descriptor, 2, String.serializer(), target)
                            seen = seen or 4
                        }
                        3 -> {
                            routed = decodeBooleanElement(descriptor, 3)
                            seen = seen or 8
                        }
                        4 -> {
                            clickable = decodeBooleanElement(descriptor, 4)
                            seen = seen or 0x10
                        }
                        5 -> {
                            address = decodeNullableSerializableElement<Address>(descriptor, 5, AddressSerializer, address)
                            seen = seen or 0x20
                        }
                        else -> throw UnknownFieldException(i)
                    }
                }
            }
        }
        // The mask comes first, then the six values in element order, then a trailing null; with
        // every element read the mask is 0x3F.
        return ListedRelation(
            seen,
            name,
            table,
            target,
            routed,
            clickable,
            address,
            null,
        )
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The descriptor takes its element descriptors from this array, so entries must keep index
        // order, with nullable wrappers on exactly target and address.
        return arrayOf(String.serializer(), String.serializer(), String.serializer().nullable, Boolean.serializer(), Boolean.serializer(), AddressSerializer.nullable)
    }
}
