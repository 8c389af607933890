/*
 * Converts DiagramCloseArguments, the project id and diagram name it holds, to and from
 * kotlinx.serialization formats. Both elements are required strings. Serialize hands the writing
 * to the arguments' write$Self, and deserialize collects the two strings with a bit mask before
 * building the object.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramCloseArguments
import kotlin.DeprecationLevel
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

@OptIn(InternalSerializationApi::class)
@Deprecated(message = "This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
object DiagramCloseArgumentsSerializer : GeneratedSerializer<DiagramCloseArguments> {
    /**
     * The two descriptions are each pushed right after their element. They tell the caller that
     * projectId comes from project_list_open and that diagram may be a folder path when names
     * repeat.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramCloseArguments", this, 2).also {
        val b = it
        b.addElement("projectId", isOptional = false)
        b.pushAnnotation(AiToolDescription("The project's id from project_list_open"))
        b.addElement("diagram", isOptional = false)
        b.pushAnnotation(AiToolDescription("The diagram's name, or its path \"Folder / Name\" where names repeat"))
        b.pushClassAnnotation(AiToolModelAnnotation13())
    }

    override fun serialize(encoder: Encoder,value: DiagramCloseArguments) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        DiagramCloseArguments.`write$Self`(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): DiagramCloseArguments {
        // Bit 1 marks projectId and bit 2 marks diagram; both present gives 3, and a missing one
        // leaves its local null and its bit clear for the constructor to see.
        var seen0 = 0
        var local0: String? = null
        var local1: String? = null
        val compositeDecoder = decoder.beginStructure(descriptor)
        // In sequential mode both strings are read in order; otherwise the loop reads indices
        // until DECODE_DONE and throws UnknownFieldException for any index other than 0 or 1.
        if (compositeDecoder.decodeSequentially()) {
            local0 = compositeDecoder.decodeStringElement(descriptor, 0)
            seen0 = seen0 or 1
            local1 = compositeDecoder.decodeStringElement(descriptor, 1)
            seen0 = seen0 or 2
        } else {
            var doCollect = true
            while (doCollect) {
                val index = compositeDecoder.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> doCollect = false
                    0 -> {
                        local0 = compositeDecoder.decodeStringElement(descriptor, 0)
                        seen0 = seen0 or 1
                    }
                    1 -> {
                        local1 = compositeDecoder.decodeStringElement(descriptor, 1)
                        seen0 = seen0 or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        return DiagramCloseArguments(seen0, local0, local1, null)
    }

    /**
     * Two String serializers, one per element in index order.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer())
}
