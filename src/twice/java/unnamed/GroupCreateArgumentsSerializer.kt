/*
 * Reads and writes GroupCreateArguments as a structure of three required elements: projectId at
 * index 0, diagram at 1 and groups at 2. The descriptor attaches a description to each element and
 * a ClassMarker2 annotation to the class. serialize writes all three by index. deserialize accepts
 * either a sequential decoder or one that reports indices in any order, records each decoded
 * element as a bit in a mask, and fails unless all three bits are set.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.group.GroupCreateArguments
import com.alravia.dbschema.ai.domain.tool.diagram.group.NewGroup
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object GroupCreateArgumentsSerializer : GeneratedSerializer<GroupCreateArguments> {
    /**
     * Built once and shared by serialize, deserialize and childSerializers.
     */
    private val groupsSerializer = ListSerializer(NewGroup.serializer())

    override val descriptor: SerialDescriptor = object :
        PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.domain.tool.diagram.group.GroupCreateArguments", this, 3
        ) {
        init {
            // Each pushAnnotation applies to the element added just before it, so every
            // description must follow its own addElement call.
            addElement("projectId", false)
            pushAnnotation(AiToolDescriptionImpl50("The project's id from project_list_open"))
            addElement("diagram", false)
            pushAnnotation(AiToolDescriptionImpl50("The diagram's name, or its path \"Folder / Name\" where names repeat"))
            addElement("groups", false)
            pushAnnotation(AiToolDescriptionImpl50("One or more; at most 100"))
            // This annotation goes on the class as a whole, not on the groups element.
            pushClassAnnotation(ClassMarker2())
        }
    }

    override fun serialize(encoder: Encoder, value: GroupCreateArguments) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.projectId)
        output.encodeStringElement(descriptor, 1, value.diagram)
        output.encodeSerializableElement(descriptor, 2, groupsSerializer, value.groups)
        output.endStructure(descriptor)
    }

    /**
     * Bits 1, 2 and 4 stand for projectId, diagram and groups, so a complete input gives a mask of
     * 7.
     */
    override fun deserialize(decoder: Decoder): GroupCreateArguments {
        var seen = 0
        var projectId: String? = null
        var diagram: String? = null
        var groups: List<NewGroup>? = null
        val input = decoder.beginStructure(descriptor)
        // A sequential decoder supplies every element in index order, so all three are read
        // directly and the mask is set to 7 without per-element tracking.
        if (input.decodeSequentially()) {
            projectId = input.decodeStringElement(descriptor, 0)
            diagram = input.decodeStringElement(descriptor, 1)
            groups = input.decodeSerializableElement(descriptor, 2, groupsSerializer, groups)
            seen = 7
        } else {
            var index: Int
            // Otherwise indices arrive in whatever order the input has, and each one sets its bit.
            // For example, groups followed by projectId gives a mask of 5, which lacks bit 2 and
            // fails the check below.
            loop@ while (true) {
                index = input.decodeElementIndex(descriptor)
                // Any index outside 0 to 2 throws UnknownFieldException.
                when (index) {
                    CompositeDecoder.DECODE_DONE -> break@loop

                    0 -> {
                        projectId = input.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }

                    1 -> {
                        diagram = input.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }

                    2 -> {
                        // The value decoded so far is passed as the old value in case the element
                        // appears again.
                        groups = input.decodeSerializableElement(descriptor, 2, groupsSerializer, groups)
                        seen = seen or 4
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // All three elements are required
        if ((seen and 7) != 7) throwMissingFieldException(seen, 7, descriptor)
        // Once the mask check has passed, every element has been decoded, so these non-null casts
        // hold.
        return GroupCreateArguments(
            projectId = projectId as String,
            diagram = diagram as String,
            groups = groups as List<NewGroup>
        )
    }

    /**
     * The serializers are listed in element index order, matching the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), groupsSerializer)
}
