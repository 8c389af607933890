/*
 * Serializes and deserializes GroupDeleteArguments as a structure of three required strings:
 * projectId, diagram and group. The descriptor puts a description on each element and an
 * annotation on the class. serialize hands the writing to the class's own write function.
 * deserialize fills three nullable locals in either sequential or indexed mode and builds the
 * object only after endStructure.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.group.GroupDeleteArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object GroupDeleteArgumentsSerializer : GeneratedSerializer<GroupDeleteArguments> {
    /**
     * Each pushAnnotation attaches to the element added just before it, so every description must
     * stay right after its addElement call; false marks every element required.
     */
    public override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.group.GroupDeleteArguments", this, 3).apply { addElement("projectId", false)
    pushAnnotation(AiToolDescriptionImpl51(value = "The project's id from project_list_open"))
    addElement("diagram", false)
    pushAnnotation(AiToolDescriptionImpl51(value = "The diagram's name, or its path \"Folder / Name\" where names repeat"))
    addElement("group", false)
    pushAnnotation(AiToolDescriptionImpl51(value = "The group's name"))
    pushClassAnnotation(ToolSchemaAnnotation2()) }
    public override fun serialize(encoder: Encoder, `value`: GroupDeleteArguments): Unit {
        val output = encoder.beginStructure(descriptor)
        GroupDeleteArguments.write(`value`, output, descriptor)
        output.endStructure(descriptor)
    }

    /**
     * The order must match the descriptor's indices; all three elements are strings.
     */
    public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), String.serializer())
    public override fun deserialize(decoder: Decoder): GroupDeleteArguments {
        var projectId: String? = null
        var diagram: String? = null
        var group: String? = null
        val input = decoder.beginStructure(descriptor)
        // Sequential mode means the format promises the elements in declared order, so indices 0
        // to 2 are read directly.
        if (input.decodeSequentially()) {
            projectId = input.decodeStringElement(descriptor, 0)
            diagram = input.decodeStringElement(descriptor, 1)
            group = input.decodeStringElement(descriptor, 2)
        } else {
            // Otherwise keys are read in any order until DECODE_DONE. A repeated key overwrites
            // the earlier value, and an index outside 0 to 2 throws UnknownFieldException.
            while(true) {
                when(val index = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> projectId = input.decodeStringElement(descriptor, 0)
                    1 -> diagram = input.decodeStringElement(descriptor, 1)
                    2 -> group = input.decodeStringElement(descriptor, 2)
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // An element that never arrived leaves its local null, so the matching !! throws
        // NullPointerException here.
        return GroupDeleteArguments(projectId = projectId!!, diagram = diagram!!, group = group!!)
    }
}
