/*
 * Reads and writes GroupUpdateArguments in any kotlinx.serialization format. The descriptor lists
 * seven elements in a fixed index order, and that order ties together the descriptor, the decode
 * branches, the bit positions in the mask and the childSerializers array, so an element added or
 * moved must change all four. Writing is handed to GroupUpdateArguments.writeSelf; reading gathers
 * values into locals and passes them, with the mask, to a GroupUpdateArguments constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.group.GroupUpdateArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public object GroupUpdateArgumentsSerializer : GeneratedSerializer<GroupUpdateArguments> {
    public override val descriptor: SerialDescriptor = 
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.group.GroupUpdateArguments", this, 7).apply {
            addElement("projectId", isOptional = false)
            // pushAnnotation attaches to the element added just before it, so each description
            // belongs to the addElement line above it.
            pushAnnotation(AiToolDescriptionImpl("The project's id from project_list_open"))
            addElement("diagram", isOptional = false)
            pushAnnotation(AiToolDescriptionImpl("The diagram's name, or its path \"Folder / Name\" where names repeat"))
            addElement("group", isOptional = false)
            pushAnnotation(AiToolDescriptionImpl("The group's name"))
            addElement("name", isOptional = true)
            pushAnnotation(AiToolDescriptionImpl("A new name"))
            addElement("addTables", isOptional = true)
            pushAnnotation(AiToolDescriptionImpl("Tables on the diagram"))
            addElement("removeTables", isOptional = true)
            addElement("color", isOptional = true)
            pushAnnotation(AiToolDescriptionImpl("#rrggbb"))
            pushClassAnnotation(GroupUpdateArgumentsClassAnnotation())
        }

    private fun encodeValue(encoder: Encoder, value: GroupUpdateArguments) {
        // beginStructure and endStructure bracket the element writes so the format can open and
        // close the object around them.
        val compositeEncoder = encoder.beginStructure(descriptor)
        GroupUpdateArguments.writeSelf(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    private fun decodeValue(decoder: Decoder): GroupUpdateArguments {
        // bit mask of the elements that were read
        var seen = 0
        // Each local starts as null and stays null if its element is never read; a name read as an
        // explicit null still sets bit 8 while an absent name does not, so only the mask tells the
        // two apart.
        var projectId: String? = null
        var diagram: String? = null
        var group: String? = null
        var name: String? = null
        var addTables: List<String>? = null
        var removeTables: List<String>? = null
        var color: String? = null
        var compoundObserver = decoder.beginStructure(descriptor)
        // The list serializers for addTables and removeTables come from here; .value is taken only
        // at indices 4 and 5.
        val thisSerializers = GroupUpdateArguments.childSerializers
        // When the format delivers every element in index order, all seven are read in one pass
        // and every bit from 1 to 0x40 is set, giving a mask of 0x7F.
        if (compoundObserver.decodeSequentially()) {
            projectId = compoundObserver.decodeStringElement(descriptor, 0)
            seen = seen or 1
            diagram = compoundObserver.decodeStringElement(descriptor, 1)
            seen = seen or 2
            group = compoundObserver.decodeStringElement(descriptor, 2)
            seen = seen or 4
            name = compoundObserver.decodeNullableSerializableElement(descriptor, 3, StringSerializer, name)
            seen = seen or 8
            addTables = (compoundObserver.decodeSerializableElement(descriptor, 4, thisSerializers[4].value, addTables) as List<String>)
            seen = seen or 0x10
            removeTables = (compoundObserver.decodeSerializableElement(descriptor, 5, thisSerializers[5].value, removeTables) as List<String>)
            seen = seen or 0x20
            color = compoundObserver.decodeNullableSerializableElement(descriptor, 6, StringSerializer, color)
            seen = seen or 0x40
        } else {
            var loop = true
            while (loop) {
                // Otherwise the format names each index as it meets it; -1 ends the structure and
                // any index outside 0 to 6 raises UnknownFieldException. An element met twice is
                // read again and overwrites its local, with the earlier value handed in as the
                // previous value.
                var idx = compoundObserver.decodeElementIndex(descriptor)
                when (idx) {
                    -1 -> loop = false
                    0 -> {
                        projectId = compoundObserver.decodeStringElement(descriptor, idx)
                        seen = seen or 1
                    }
                    1 -> {
                        diagram = compoundObserver.decodeStringElement(descriptor, idx)
                        seen = seen or 2
                    }
                    2 -> {
                        group = compoundObserver.decodeStringElement(descriptor, idx)
                        seen = seen or 4
                    }
                    3 -> {
                        name = compoundObserver.decodeNullableSerializableElement(descriptor, idx, StringSerializer, name)
                        seen = seen or 8
                    }
                    4 -> {
                        addTables = (compoundObserver.decodeSerializableElement(descriptor, idx, thisSerializers[idx].value, addTables) as List<String>)
                        seen = seen or 0x10
                    }
                    5 -> {
                        removeTables = (compoundObserver.decodeSerializableElement(descriptor, idx, thisSerializers[idx].value, removeTables) as List<String>)
                        seen = seen or 0x20
                    }
                    6 -> {
                        color = compoundObserver.decodeNullableSerializableElement(descriptor, idx, StringSerializer, color)
                        seen = seen or 0x40
                    }
                    else -> throw UnknownFieldException(idx)
                }
            }
        }
        // Reached on both paths, so the structure is always closed before the object is built.
        compoundObserver.endStructure(descriptor)
        // For input holding only projectId, diagram and group the mask is 1 or 2 or 4 = 7, leaving
        // the bits for name, addTables, removeTables and color clear; the trailing null fills the
        // constructor's last parameter.
        return GroupUpdateArguments(seen, projectId, diagram, group, name, addTables, removeTables, color, null)
    }

    /**
     * Serializers in descriptor index order: plain strings for the three required ids, nullable
     * strings for name and color, and the shared list serializers for the two table lists.
     */
    public override fun childSerializers(): Array<KSerializer<*>> {
        val thisSerializers = GroupUpdateArguments.childSerializers
        return arrayOf(
          StringSerializer, 
          StringSerializer, 
          StringSerializer, 
          StringSerializer.nullable, 
          thisSerializers[4].value, 
          thisSerializers[5].value, 
          StringSerializer.nullable
        )
    }

    public override fun serialize(encoder: Encoder, value: GroupUpdateArguments): Unit = encodeValue(encoder, value)

    public override fun deserialize(decoder: Decoder): GroupUpdateArguments = decodeValue(decoder)

}
