/*
 * Converts AskUserArguments to and from any kotlinx.serialization format through a three-element
 * descriptor: title, message and an optional fields list. Writing hands the open structure to
 * AskUserArguments.writeSelf, between beginStructure and endStructure. Reading collects each
 * element into a nullable local and sets a presence bit for it. It then passes the values and the
 * bit mask to the AskUserArguments constructor. Per-element description annotations and a class
 * annotation travel with the descriptor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.askuser.AskUserArguments
import com.alravia.dbschema.ai.domain.tool.askuser.AskUserField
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

object AskUserArgumentsSerializer : GeneratedSerializer<AskUserArguments> {

    /**
     * Element indexes follow the addElement order (title 0, message 1, fields 2). Each
     * pushAnnotation attaches to the element added just before it, so moving a line moves its
     * description onto another element.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.askuser.AskUserArguments", this, 3).apply {
            addElement("title", false)
            pushAnnotation(DescriptionAnnotation("The title of the form's window"))
            addElement("message", false)
            pushAnnotation(DescriptionAnnotation("What the form asks of the user, shown above the fields as plain text"))
            addElement("fields", true)
            pushAnnotation(DescriptionAnnotation("The fields that the user fills, shown in this order"))
            pushClassAnnotation(AiToolModelAnnotation())
        }

    override fun serialize(encoder: Encoder, value: AskUserArguments) = writeArguments(encoder, value)

    fun writeArguments(encoder: Encoder, value: AskUserArguments) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        AskUserArguments.writeSelf(value, output, desc)
        output.endStructure(desc)
    }

    override fun deserialize(decoder: Decoder): AskUserArguments = readArguments(decoder)

    /**
     * Bits 0x1, 0x2 and 0x4 record that title, message and fields were decoded. For example, input
     * with only title and message yields mask 0x3 and a null fields, and the constructor receives
     * both.
     */
    fun readArguments(decoder: Decoder): AskUserArguments {
        val desc = descriptor
        var title: String? = null
        var message: String? = null
        var fields: List<AskUserField>? = null
        var seen = 0
        val input = decoder.beginStructure(desc)
        val serializers = AskUserArguments.getChildSerializers()
        // A decoder in sequential mode promises every element in index order, so the three reads
        // run without asking for indexes.
        if (input.decodeSequentially()) {
            title = input.decodeStringElement(desc, 0)
            seen = seen or 0x1
            message = input.decodeStringElement(desc, 1)
            seen = seen or 0x2
            // serializers[2] is read through .value and cast unchecked, so index 2 of
            // getChildSerializers must remain the fields element.
            fields = input.decodeSerializableElement(desc, 2, serializers[2].value as DeserializationStrategy<List<AskUserField>>, fields)
            seen = seen or 0x4
        } else {
            var remaining = true
            while (remaining) {
                // A repeated key decodes again and the later value replaces the earlier one.
                // Setting its bit a second time changes nothing.
                when (val index = input.decodeElementIndex(desc)) {
                    CompositeDecoder.DECODE_DONE -> {
                        remaining = false
                    }
                    0 -> {
                        title = input.decodeStringElement(desc, 0)
                        seen = seen or 0x1
                    }
                    1 -> {
                        message = input.decodeStringElement(desc, 1)
                        seen = seen or 0x2
                    }
                    2 -> {
                        fields = input.decodeSerializableElement(desc, 2, serializers[2].value as DeserializationStrategy<List<AskUserField>>, fields)
                        seen = seen or 0x4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(desc)
        return AskUserArguments(seen, title, message, fields, null)
    }

    /**
     * The order must match the descriptor's elements, because the descriptor resolves each element
     * descriptor from this array by index.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val fieldsSerializers = AskUserArguments.getChildSerializers()
        return arrayOf(
            StringSerializer,
            StringSerializer,
            fieldsSerializers[2].value,
        )
    }
}
