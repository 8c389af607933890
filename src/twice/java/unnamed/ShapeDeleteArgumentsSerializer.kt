/*
 * Serializes ShapeDeleteArguments as three required strings: project id, diagram, and the shape
 * described by its text. Each element carries a description annotation, and the class carries its
 * own annotation. Encoding is handed to ShapeDeleteArguments.writeSelf. Decoding gathers the
 * strings and a presence mask and passes them to the class's mask-taking constructor, without
 * checking for missing fields here.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.shape.ShapeDeleteArguments
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(InternalSerializationApi::class)
object ShapeDeleteArgumentsSerializer : GeneratedSerializer<ShapeDeleteArguments> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.shape.ShapeDeleteArguments", this, 3).apply {
            addElement("projectId", false)
            pushAnnotation(AiToolDescription("The project's id from project_list_open"))
            addElement("diagram", false)
            pushAnnotation(AiToolDescription("The diagram's name, or its path \"Folder / Name\" where names repeat"))
            addElement("shape", false)
            pushAnnotation(AiToolDescription("The shape's text, its first line, or the text's beginning"))
            pushClassAnnotation(AiToolModelAnnotation4())
        }

    /**
     * The order follows the element indexes: projectId, diagram, shape.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, StringSerializer, StringSerializer)

    override fun serialize(encoder: Encoder, value: ShapeDeleteArguments) {
        val composite = encoder.beginStructure(descriptor)
        ShapeDeleteArguments.writeSelf(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ShapeDeleteArguments {
        // bit n is set once element n has been decoded
        var bitMask0 = 0
        var local0: String? = null
        var local1: String? = null
        var local2: String? = null

        val composite = decoder.beginStructure(descriptor)
        if (composite.decodeSequentially()) {
            local0 = composite.decodeStringElement(descriptor, 0)
            local1 = composite.decodeStringElement(descriptor, 1)
            local2 = composite.decodeStringElement(descriptor, 2)
            // The value 7 sets bits 0 through 2, since sequential mode delivers all three
            // elements.
            bitMask0 = 7
        } else {
            var shouldContinue = true
            while (shouldContinue) {
                // For example, input with only projectId and shape gives a mask of 1+4 = 5,
                // leaving bit 2 clear for the missing diagram.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    DECODE_DONE -> shouldContinue = false
                    0 -> {
                        local0 = composite.decodeStringElement(descriptor, 0)
                        bitMask0 = bitMask0 or 1
                    }
                    1 -> {
                        local1 = composite.decodeStringElement(descriptor, 1)
                        bitMask0 = bitMask0 or 2
                    }
                    2 -> {
                        local2 = composite.decodeStringElement(descriptor, 2)
                        bitMask0 = bitMask0 or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // Unlike TablePathSerializer, this method does not compare the mask against the required
        // bits. The mask goes to the constructor unchecked.
        return ShapeDeleteArguments(bitMask0, local0, local1, local2, null)
    }
}
