/*
 * Serializes CalloutUpdateArguments as four required string elements: projectId, diagram, callout
 * and text. Output goes through CalloutUpdateArguments.writeSelf. Input is read into locals, with
 * one mask bit per element, and handed to the constructor that takes the mask. Each element
 * carries an AiToolDescription built from AiToolDescriptionAnnotation36 that tells a caller what
 * to supply, such as the path "Folder / Name" when diagram names repeat.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.callout.CalloutUpdateArguments
import kotlin.DeprecationLevel
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
@Deprecated(level = DeprecationLevel.HIDDEN, message = "This synthesized declaration should not be used directly")
object CalloutUpdateArgumentsSerializer : GeneratedSerializer<CalloutUpdateArguments> {
    /**
     * The 4 is the element count and must match the four addElement calls. Each pushAnnotation
     * describes the element added just before it.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.alravia.dbschema.ai.domain.tool.diagram.callout.CalloutUpdateArguments",
        this,
        4,
    ).apply {
        // Passing false makes every element required, so none of the four is optional.
        addElement("projectId", false)
        pushAnnotation(AiToolDescriptionAnnotation36(
            value = "The project's id from project_list_open",
        ))
        addElement("diagram", false)
        pushAnnotation(AiToolDescriptionAnnotation36(
            value = "The diagram's name, or its path \"Folder / Name\" where names repeat",
        ))
        addElement("callout", false)
        pushAnnotation(AiToolDescriptionAnnotation36(
            value = "The callout's text, its first line, or the text's beginning",
        ))
        addElement("text", false)
        pushAnnotation(AiToolDescriptionAnnotation36(
            value = "The new text",
        ))
        pushClassAnnotation(SerializableAnnotation())
    }

    override fun serialize(encoder: Encoder, value: CalloutUpdateArguments) {
        val compositeOutput: CompositeEncoder = encoder.beginStructure(descriptor)
        CalloutUpdateArguments.writeSelf(value, compositeOutput, descriptor)
        compositeOutput.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): CalloutUpdateArguments {
        // One bit per element that was read
        var seen0: Int = 0
        var projectId: String? = null
        var diagram: String? = null
        var callout: String? = null
        var text: String? = null
        val compositeInput: CompositeDecoder = decoder.beginStructure(descriptor)
        // Sequential decoding reads indices 0 to 3 in order and sets bits 1, 2, 4 and 8.
        if (compositeInput.decodeSequentially()) {
            projectId = compositeInput.decodeStringElement(descriptor, 0)
            seen0 = seen0 or 1
            diagram = compositeInput.decodeStringElement(descriptor, 1)
            seen0 = seen0 or 2
            callout = compositeInput.decodeStringElement(descriptor, 2)
            seen0 = seen0 or 4
            text = compositeInput.decodeStringElement(descriptor, 3)
            seen0 = seen0 or 8
        } else {
            // Order-free decoding loops until the decoder returns -1 and fills only the elements
            // that actually appear.
            while (true) {
                val idx: Int = compositeInput.decodeElementIndex(descriptor)
                if (idx == -1) break
                if (idx == 0) {
                    projectId = compositeInput.decodeStringElement(descriptor, 0)
                    seen0 = seen0 or 1
                } else if (idx == 1) {
                    diagram = compositeInput.decodeStringElement(descriptor, 1)
                    seen0 = seen0 or 2
                } else if (idx == 2) {
                    callout = compositeInput.decodeStringElement(descriptor, 2)
                    seen0 = seen0 or 4
                } else if (idx != 3) {
                    throw UnknownFieldException(idx)
                } else {
                    text = compositeInput.decodeStringElement(descriptor, 3)
                    seen0 = seen0 or 8
                }
            }
        }
        compositeInput.endStructure(descriptor)
        // With all four elements read the mask is 1 + 2 + 4 + 8 = 15. If text is missing the mask
        // is 7.
        return CalloutUpdateArguments(seen0, projectId, diagram, callout, text, null)
    }

    /**
     * Holds four plain string serializers in index order, none of them nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
        )
    }
}
