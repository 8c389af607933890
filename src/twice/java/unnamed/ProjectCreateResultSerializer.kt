/*
 * Reads and writes ProjectCreateResult as a structure of two required elements, projectId at index
 * 0 and the list of schema names at index 1. Writing is handed to ProjectCreateResult.write;
 * reading decodes the elements itself and hands the constructor a mask of the ones it found.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectCreateResult
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object ProjectCreateResultSerializer : GeneratedSerializer<ProjectCreateResult> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.project.whole.ProjectCreateResult", this, 2).apply {
            addElement("projectId", isOptional = false)
            // This annotation is pushed right after projectId is added, so it attaches to
            // projectId and not to schemas.
            pushAnnotation(AiToolDescription(value = "The new project's id, which the project tools take"))
            addElement("schemas", isOptional = false)
            // The class annotation belongs to the whole descriptor and not to any element.
            pushClassAnnotation(ToolCreateModel())
        }

    /**
     * Index 0 is the string serializer for projectId, and index 1 reuses the list serializer that
     * ProjectCreateResult provides for schemas.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer,
            ProjectCreateResult.childSerializers()[1].value,
        )
    }

    override fun serialize(encoder: Encoder, value: ProjectCreateResult) {
        val encoder1 = encoder.beginStructure(descriptor)
        ProjectCreateResult.write(value, encoder1, descriptor)
        encoder1.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ProjectCreateResult {
        val decoder1 = decoder.beginStructure(descriptor)
        val descriptor1 = descriptor
        val serializers = ProjectCreateResult.childSerializers()
        var projectId: String? = null
        var schemas: List<String>? = null
        // Bit mask of the elements read, so that the constructor can reject missing fields
        var seen = 0
        // In sequential mode both elements come in order and are read directly, leaving the mask
        // at 0x3.
        if (decoder1.decodeSequentially()) {
            projectId = decoder1.decodeStringElement(descriptor1, 0)
            seen = seen or 0x1
            schemas = decoder1.decodeSerializableElement(descriptor1, 1, serializers[1].value as DeserializationStrategy<List<String>>, schemas)
            seen = seen or 0x2
        } else {
            var reading = true
            while (reading) {
                // Otherwise elements arrive by index in any order until DECODE_DONE, and any index
                // other than 0 or 1 throws UnknownFieldException.
                when (val element = decoder1.decodeElementIndex(descriptor1)) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        projectId = decoder1.decodeStringElement(descriptor1, 0)
                        seen = seen or 0x1
                    }
                    1 -> {
                        // The value read so far is passed as the previous value, which is null
                        // unless schemas has already been read once.
                        schemas = decoder1.decodeSerializableElement(descriptor1, 1, serializers[1].value as DeserializationStrategy<List<String>>, schemas)
                        seen = seen or 0x2
                    }
                    else -> throw UnknownFieldException(element)
                }
            }
        }
        decoder1.endStructure(descriptor1)
        // With both fields required, only a mask of 0x3 is complete; a stream holding only
        // projectId gives 0x1, and the constructor rejects it because schemas is missing.
        return ProjectCreateResult(seen, projectId, schemas, null)
    }
}
