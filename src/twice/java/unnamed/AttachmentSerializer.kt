/*
 * Turns attachments into a three-element structure and back through kotlinx.serialization. Writing
 * places Attachment.writeSelf between beginStructure and endStructure, and writeSelf decides which
 * elements are emitted. Reading takes the elements in fixed order when the decoder reads
 * sequentially. Otherwise it takes them by the indices the decoder reports until DECODE_DONE. It
 * then passes the collected values and a bitmask of what was read to the Attachment constructor.
 */
package unnamed

import com.alravia.common_ai.conversation.impl.persistent.FlatContent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

// Writes and reads an attachment as the ATTACHMENT structure: a name, a text and an optional language.
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object AttachmentSerializer : GeneratedSerializer<FlatContent.Attachment> {

    /**
     * Element indices 0, 1 and 2 come from the order of these addElement calls and must match the
     * indices used in deserialize and childSerializers; only language is marked optional.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("ATTACHMENT", this, 3).apply {
            addElement("name", false)
            addElement("text", false)
            addElement("language", true)
        }

    override fun serialize(encoder: Encoder, value: FlatContent.Attachment) {
        val descriptor = this.descriptor
        val output = encoder.beginStructure(descriptor)
        FlatContent.Attachment.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): FlatContent.Attachment {
        val descriptor = this.descriptor
        var reading = true
        // One bit per element read, in element order.
        var seen = 0
        var name: String? = null
        var text: String? = null
        var language: String? = null
        val input = decoder.beginStructure(descriptor)
        // A sequential decoder gives every element in index order, so no index is asked for.
        if (input.decodeSequentially()) {
            name = input.decodeStringElement(descriptor, 0)
            seen = seen or 1
            text = input.decodeStringElement(descriptor, 1)
            seen = seen or 2
            language = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), language)
            seen = seen or 4
        } else {
            while (reading) {
                // Elements may arrive in any order; a repeated index overwrites the earlier value,
                // and an index above 2 throws UnknownFieldException.
                when (val index = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        name = input.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        text = input.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        language = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), language)
                        seen = seen or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // With only name and text in the input, seen is 1 or 2 = 3 and language stays null.
        return FlatContent.Attachment(seen, name, text, language, null)
    }

    /**
     * Same order as the descriptor's elements; the third is nullable because language may be null.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), String.serializer(), String.serializer().nullable)
}
