/*
 * Serializes CalloutDeleteResult with kotlinx.serialization as three elements: dataNotice, text
 * and attachedTo. Writing is handed to CalloutDeleteResult.writeSelf between beginStructure and
 * endStructure. Reading fills locals and a bit mask of the elements that were read, then passes
 * both to the CalloutDeleteResult constructor that takes the mask. The order of the addElement
 * calls fixes the indices 0 to 2, and deserialize and childSerializers must keep to those indices.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.callout.CalloutDeleteResult
import kotlin.DeprecationLevel
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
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
object CalloutDeleteResultSerializer : GeneratedSerializer<CalloutDeleteResult> {
    /**
     * The count of 3 must match the addElement calls. Each pushAnnotation applies to the element
     * added just before it, and pushClassAnnotation applies to the class itself.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.alravia.dbschema.ai.domain.tool.diagram.callout.CalloutDeleteResult",
        this,
        3,
    ).apply {
        // The second argument marks an element as optional, so text is the only required element
        // here.
        addElement("dataNotice", true)
        addElement("text", false)
        pushAnnotation(AiToolDescriptionAnnotation35(
            value = "The removed callout's text",
        ))
        addElement("attachedTo", true)
        pushAnnotation(AiToolDescriptionAnnotation35(
            value = "What it was attached to, which keeps its comment",
        ))
        pushClassAnnotation(DeleteClassAnnotation())
    }

    override fun serialize(encoder: Encoder, value: CalloutDeleteResult) {
        val compositeOutput: CompositeEncoder = encoder.beginStructure(descriptor)
        CalloutDeleteResult.writeSelf(value, compositeOutput, descriptor)
        compositeOutput.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): CalloutDeleteResult {
        // One bit per element that was read
        var seen0: Int = 0
        var dataNotice: String? = null
        var text: String? = null
        var attachedTo: String? = null
        val compositeInput: CompositeDecoder = decoder.beginStructure(descriptor)
        // When the format decodes sequentially, all three elements are read in index order without
        // asking for indices.
        if (compositeInput.decodeSequentially()) {
            dataNotice = compositeInput.decodeStringElement(descriptor, 0)
            seen0 = seen0 or 1
            text = compositeInput.decodeStringElement(descriptor, 1)
            seen0 = seen0 or 2
            attachedTo = compositeInput.decodeNullableSerializableElement(
                descriptor,
                2,
                String.serializer(),
                attachedTo,
            )
            seen0 = seen0 or 4
        } else {
            // Otherwise indices arrive in any order until -1 (DECODE_DONE), and an index outside 0
            // to 2 throws UnknownFieldException.
            while (true) {
                val idx: Int = compositeInput.decodeElementIndex(descriptor)
                if (idx == -1) break
                if (idx == 0) {
                    dataNotice = compositeInput.decodeStringElement(descriptor, 0)
                    seen0 = seen0 or 1
                } else if (idx == 1) {
                    text = compositeInput.decodeStringElement(descriptor, 1)
                    seen0 = seen0 or 2
                } else if (idx == 2) {
                    // The current attachedTo is passed as the previous value, and it is still null
                    // unless this element comes twice.
                    attachedTo = compositeInput.decodeNullableSerializableElement(
                        descriptor,
                        2,
                        String.serializer(),
                        attachedTo,
                    )
                    seen0 = seen0 or 4
                } else {
                    throw UnknownFieldException(idx)
                }
            }
        }
        compositeInput.endStructure(descriptor)
        // The mask shows which elements were read. For example, reading only text and attachedTo
        // gives 2 or 4 = 6, and bit 1 for dataNotice stays clear.
        return CalloutDeleteResult(seen0, dataNotice, text, attachedTo, null)
    }

    /**
     * Holds one serializer per element in index order. Only attachedTo's is nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(
            String.serializer(),
            String.serializer(),
            String.serializer().nullable,
        )
    }
}
