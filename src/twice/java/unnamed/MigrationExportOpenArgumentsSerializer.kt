/*
 * Serializes MigrationExportOpenArguments as a structure with one required string, projectId, at
 * index 0. The init block fills the descriptor before any use and attaches the field description
 * plus a class marker. Writing wraps MigrationExportOpenArguments.writeSelf between beginStructure
 * and endStructure. Reading takes the sequential path when the decoder allows it, and otherwise
 * loops over element indexes until DECODE_DONE, throwing on any index it does not know.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.dialog.MigrationExportOpenArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object MigrationExportOpenArgumentsSerializer : GeneratedSerializer<MigrationExportOpenArguments> {
    override val descriptor: SerialDescriptor

    init {
        val descriptor = PluginGeneratedSerialDescriptor(
            serialName = "com.alravia.dbschema.ai.domain.tool.project.dialog.MigrationExportOpenArguments",
            generatedSerializer = MigrationExportOpenArgumentsSerializer, elementsCount = 1
        )
        // The following pushAnnotation applies to this element, the last one added, so the order
        // of these calls matters.
        descriptor.addElement("projectId", isOptional = false)
        descriptor.pushAnnotation(MigrationExportOpenArgumentsDescription("The project's id from project_list_open"))
        descriptor.pushClassAnnotation(AiToolModelMarkerKestrel())
        this.descriptor = descriptor
    }

    fun encodeArguments(encoder: Encoder, arguments: MigrationExportOpenArguments) {
        val output = encoder.beginStructure(descriptor)
        MigrationExportOpenArguments.writeSelf(arguments, output, descriptor)
        output.endStructure(descriptor)
    }

    /**
     * Example: input with projectId "p1" gives index 0, which stores "p1", then DECODE_DONE, and
     * the result is MigrationExportOpenArguments("p1").
     */
    fun decodeArguments(decoder: Decoder): MigrationExportOpenArguments {
        var localProjectId: String? = null
        val decoderInput = decoder.beginStructure(descriptor)
        // Sequential decoders give elements in descriptor order, so index 0 is read without asking
        // for an index.
        if (decoderInput.decodeSequentially()) {
            localProjectId = decoderInput.decodeStringElement(descriptor, 0)
        } else {
            var index = 0
            var execute = true
            while (execute) {
                index = decoderInput.decodeElementIndex(descriptor)
                // Index 0 is the only known field; an unexpected index throws
                // UnknownFieldException. A repeated projectId overwrites the earlier value.
                when (index) {
                    0 -> localProjectId = decoderInput.decodeStringElement(descriptor, 0)
                    CompositeDecoder.DECODE_DONE -> execute = false
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        decoderInput.endStructure(descriptor)
        // Input without projectId leaves the local null, so the !! throws NullPointerException.
        return MigrationExportOpenArguments(projectId = localProjectId!!)
    }

    override fun serialize(encoder: Encoder, value: MigrationExportOpenArguments) {
        encodeArguments(encoder, value)
    }

    override fun deserialize(decoder: Decoder): MigrationExportOpenArguments {
        return decodeArguments(decoder)
    }

    /**
     * Array position 0 must line up with descriptor index 0, the String projectId.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer(),
        )
    }
}
