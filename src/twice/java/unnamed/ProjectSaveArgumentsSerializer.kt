/*
 * Reads and writes ProjectSaveArguments, which has one required element, projectId. Its
 * description annotation points callers to project_list_open. Writing is delegated to writeSelf
 * between beginStructure and endStructure. Reading takes the value either in fixed order or by
 * element index, records in a bit mask whether it arrived, and passes the mask to the constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectSaveArguments

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public object ProjectSaveArgumentsSerializer : GeneratedSerializer<ProjectSaveArguments> {
    public override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.project.whole.ProjectSaveArguments",
            ProjectSaveArgumentsSerializer, 1).apply {
        // Each pushAnnotation attaches to the element added just before it, here projectId.
        // pushClassAnnotation marks the whole class instead.
        addElement("projectId", false)
        pushAnnotation(AiToolDescriptionAnnotation15("The project's id from project_list_open"))
        pushClassAnnotation(AiToolModelMarkerZephyr())
    }

    public override fun serialize(encoder: Encoder, `value`: ProjectSaveArguments) {
        val compositeOutput = encoder.beginStructure(descriptor)
        ProjectSaveArguments.writeSelf(`value`, compositeOutput, descriptor)
        compositeOutput.endStructure(descriptor)
    }

    public override fun deserialize(decoder: Decoder): ProjectSaveArguments {
        var bitMask0 = 0
        var local1: String? = null
        val local0 = decoder.beginStructure(descriptor)
        // When the decoder reads elements in declared order, the single element is read directly
        // without asking for an index.
        if (local0.decodeSequentially()) {
            local1 = local0.decodeStringElement(descriptor, 0)
            bitMask0 = bitMask0 or 1
        } else {
            var done0 = false
            while(!done0) {
                val index = local0.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> done0 = true
                    0 -> {
                        local1 = local0.decodeStringElement(descriptor, 0)
                        bitMask0 = bitMask0 or 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        local0.endStructure(descriptor)
        // A mask of 1 means projectId was read. Input without it passes mask 0 and a null string.
        return ProjectSaveArguments(bitMask0, local1, null)
    }

    public override fun childSerializers(): kotlin.Array<KSerializer<*>> = arrayOf(StringSerializer)
}
