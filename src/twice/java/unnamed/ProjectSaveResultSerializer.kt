/*
 * Reads and writes ProjectSaveResult, which has one required element, file, and no element
 * description. Writing goes through writeSelf inside a structure. Reading fills the file string in
 * order or by index, marks bit 0 when it is read, and passes that mask to the constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectSaveResult

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public object ProjectSaveResultSerializer : GeneratedSerializer<ProjectSaveResult> {
    public override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.project.whole.ProjectSaveResult",
            ProjectSaveResultSerializer, 1).apply {
        addElement("file", false)
        pushClassAnnotation(AiToolModelMarkerZephyr())
    }

    public override fun serialize(encoder: Encoder, `value`: ProjectSaveResult) {
        val compositeOutput = encoder.beginStructure(descriptor)
        ProjectSaveResult.writeSelf(`value`, compositeOutput, descriptor)
        compositeOutput.endStructure(descriptor)
    }

    public override fun deserialize(decoder: Decoder): ProjectSaveResult {
        var bitMask0 = 0
        var local1: String? = null
        val local0 = decoder.beginStructure(descriptor)
        // In sequential mode the single string element is read at once and its bit is set without
        // asking for an index.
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
        // The mask is 1 when file was read and 0 when the input lacked it, in which case the
        // string stays null.
        return ProjectSaveResult(bitMask0, local1, null)
    }

    public override fun childSerializers(): kotlin.Array<KSerializer<*>> = arrayOf(StringSerializer)
}
