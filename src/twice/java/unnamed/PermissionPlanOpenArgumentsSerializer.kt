/*
 * Converts PermissionPlanOpenArguments to and from a single-element structure holding the required
 * string projectId. The init block builds the descriptor once, before serialize or deserialize
 * run, and attaches the field description and a marker annotation on the class. Encoding delegates
 * to PermissionPlanOpenArguments.writeSelf inside begin and end calls. Decoding reads element 0
 * directly in sequential mode, or loops over indexes until DECODE_DONE, rejecting unknown indexes.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.dialog.PermissionPlanOpenArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object PermissionPlanOpenArgumentsSerializer : GeneratedSerializer<PermissionPlanOpenArguments> {
    override val descriptor: SerialDescriptor

    init {
        val descriptor = PluginGeneratedSerialDescriptor(
            serialName = "com.alravia.dbschema.ai.domain.tool.project.dialog.PermissionPlanOpenArguments",
            generatedSerializer = PermissionPlanOpenArgumentsSerializer, elementsCount = 1
        )
        // Required element 0; the pushAnnotation on the next line attaches to it because it was
        // the last element added.
        descriptor.addElement("projectId", isOptional = false)
        descriptor.pushAnnotation(PermissionPlanOpenArgumentsDescription("The project's id from project_list_open"))
        descriptor.pushClassAnnotation(AiToolModelMarkerLark())
        this.descriptor = descriptor
    }

    fun encodeArguments(encoder: Encoder, arguments: PermissionPlanOpenArguments) {
        val output = encoder.beginStructure(descriptor)
        PermissionPlanOpenArguments.writeSelf(arguments, output, descriptor)
        output.endStructure(descriptor)
    }

    /**
     * Example: for input with projectId "p1" in loop mode, index 0 stores "p1", DECODE_DONE ends
     * the loop, and the result is PermissionPlanOpenArguments("p1").
     */
    fun decodeArguments(decoder: Decoder): PermissionPlanOpenArguments {
        var localProjectId: String? = null
        val decoderInput = decoder.beginStructure(descriptor)
        // A sequential decoder delivers elements in descriptor order, so element 0 is decoded at
        // once.
        if (decoderInput.decodeSequentially()) {
            localProjectId = decoderInput.decodeStringElement(descriptor, 0)
        } else {
            var index = 0
            var execute = true
            while (execute) {
                index = decoderInput.decodeElementIndex(descriptor)
                // Only index 0 is accepted; any other index except DECODE_DONE throws
                // UnknownFieldException. A repeated key replaces the earlier value.
                when (index) {
                    0 -> localProjectId = decoderInput.decodeStringElement(descriptor, 0)
                    CompositeDecoder.DECODE_DONE -> execute = false
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        decoderInput.endStructure(descriptor)
        // If projectId never arrived, the local is still null and the !! throws
        // NullPointerException.
        return PermissionPlanOpenArguments(projectId = localProjectId!!)
    }

    override fun serialize(encoder: Encoder, value: PermissionPlanOpenArguments) {
        encodeArguments(encoder, value)
    }

    override fun deserialize(decoder: Decoder): PermissionPlanOpenArguments {
        return decodeArguments(decoder)
    }

    /**
     * Array position 0 must match descriptor index 0, the String projectId.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer(),
        )
    }
}
