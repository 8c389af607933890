/*
 * Writes and reads ProjectOpenResult as two required elements, projectId and alreadyOpen.
 * serialize and deserialize forward to writeResult and readResult. Writing leaves the fields to
 * ProjectOpenResult.write. Reading gathers a string, a boolean and a bit mask and hands them to
 * the ProjectOpenResult constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectOpenResult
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

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
@Deprecated("This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
object ProjectOpenResultSerializer : GeneratedSerializer<ProjectOpenResult> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.project.whole.ProjectOpenResult", this, 2).apply {
            addElement("projectId", false)
            // Each pushAnnotation binds to the element added just before it, so each description
            // must follow its own addElement; moving one would tag the wrong element.
            pushAnnotation(AiToolDescriptionImpl("The project's id, which the project tools take"))
            addElement("alreadyOpen", false)
            pushAnnotation(AiToolDescriptionImpl("Whether a window showed the file already, so that nothing new opened"))
            pushClassAnnotation(AiToolModelMarkerYarrow())
        }

    fun writeResult(encoder: Encoder, value: ProjectOpenResult) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        ProjectOpenResult.write(value, output, desc)
        output.endStructure(desc)
    }

    fun readResult(decoder: Decoder): ProjectOpenResult {
        val desc = descriptor
        // One bit per element that was read
        var bitMask = 0
        var localProjectId: String? = null
        // Stays false if the input has no alreadyOpen element.
        var localAlreadyOpen = false
        val input = decoder.beginStructure(desc)
        // In sequential mode both elements come in index order, and the mask ends as 0x3.
        if (input.decodeSequentially()) {
            localProjectId = input.decodeStringElement(desc, 0)
            bitMask = bitMask or 0x1
            localAlreadyOpen = input.decodeBooleanElement(desc, 1)
            bitMask = bitMask or 0x2
        } else {
            var running = true
            while (running) {
                // Otherwise indices are taken as they arrive until DECODE_DONE; an index above 1
                // throws UnknownFieldException.
                when (val index = input.decodeElementIndex(desc)) {
                    CompositeDecoder.DECODE_DONE -> running = false
                    0 -> {
                        localProjectId = input.decodeStringElement(desc, 0)
                        bitMask = bitMask or 0x1
                    }
                    1 -> {
                        localAlreadyOpen = input.decodeBooleanElement(desc, 1)
                        bitMask = bitMask or 0x2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(desc)
        // Input with only projectId gives mask 0x1 and alreadyOpen false; input with only
        // alreadyOpen gives mask 0x2 and a null projectId.
        return ProjectOpenResult(bitMask, localProjectId, localAlreadyOpen, null)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The order matches the element indices: the string at 0, the boolean at 1.
        return arrayOf(String.serializer(), Boolean.serializer())
    }

    override fun serialize(encoder: Encoder, value: ProjectOpenResult) {
        writeResult(encoder, value)
    }

    override fun deserialize(decoder: Decoder): ProjectOpenResult {
        return readResult(decoder)
    }
}
