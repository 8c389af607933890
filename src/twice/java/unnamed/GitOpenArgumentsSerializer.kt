/*
 * Reads and writes GitOpenArguments, a structure with a single required string element, projectId.
 * The init block builds the descriptor, so it exists before encode or decode is called, and it
 * tags the element with its description and the class with a marker annotation. Encoding hands the
 * fields to GitOpenArguments.writeSelf. Decoding reads projectId either in sequential mode or
 * through an index loop, and rejects any other index.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.dialog.GitOpenArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object GitOpenArgumentsSerializer : GeneratedSerializer<GitOpenArguments> {
    override val descriptor: SerialDescriptor

    init {
        val descriptor = PluginGeneratedSerialDescriptor(
            serialName = "com.alravia.dbschema.ai.domain.tool.project.dialog.GitOpenArguments",
            generatedSerializer = GitOpenArgumentsSerializer, elementsCount = 1
        )
        // Index 0 is projectId and is required. The pushAnnotation call that follows attaches to
        // this most recently added element.
        descriptor.addElement("projectId", isOptional = false)
        descriptor.pushAnnotation(GitOpenArgumentsDescription("The project's id from project_list_open"))
        descriptor.pushClassAnnotation(AiToolModelMarkerJuniper())
        this.descriptor = descriptor
    }

    fun encodeArguments(encoder: Encoder, arguments: GitOpenArguments) {
        val output = encoder.beginStructure(descriptor)
        GitOpenArguments.writeSelf(arguments, output, descriptor)
        output.endStructure(descriptor)
    }

    /**
     * For input {"projectId":"p1"} in loop mode, index 0 stores "p1", then DECODE_DONE stops the
     * loop, and the result is GitOpenArguments("p1").
     */
    fun decodeArguments(decoder: Decoder): GitOpenArguments {
        var localProjectId: String? = null
        val decoderInput = decoder.beginStructure(descriptor)
        // In sequential mode the decoder promises elements in descriptor order, so element 0 is
        // read directly with no index lookup.
        if (decoderInput.decodeSequentially()) {
            localProjectId = decoderInput.decodeStringElement(descriptor, 0)
        } else {
            var index = 0
            var execute = true
            while (execute) {
                index = decoderInput.decodeElementIndex(descriptor)
                // Any index other than 0 or DECODE_DONE throws UnknownFieldException.
                when (index) {
                    0 -> localProjectId = decoderInput.decodeStringElement(descriptor, 0)
                    CompositeDecoder.DECODE_DONE -> execute = false
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        decoderInput.endStructure(descriptor)
        // If projectId never appeared, the !! throws NullPointerException.
        return GitOpenArguments(projectId = localProjectId!!)
    }

    override fun serialize(encoder: Encoder, value: GitOpenArguments) {
        encodeArguments(encoder, value)
    }

    override fun deserialize(decoder: Decoder): GitOpenArguments {
        return decodeArguments(decoder)
    }

    /**
     * The order must match the descriptor indexes: index 0 is a String.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer(),
        )
    }
}
