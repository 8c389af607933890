/*
 * Serializes the text variant of AskUserField under the serial name "text": a required id and
 * label, plus an optional, nullable initialValue. Writing delegates to AskUserField.Text.writeSelf
 * inside one structure. Reading collects each element into a local with a presence bit, then
 * passes the values and the mask to the Text constructor. The class annotations mark the type as
 * an AI tool model and set "kind" as the discriminator key.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.askuser.AskUserField
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object TextFieldSerializer : GeneratedSerializer<AskUserField.Text> {

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("text", this, 3).apply {
            addElement("id", false)
            pushAnnotation(DescriptionAnnotation("Names the field in the values answered"))
            addElement("label", false)
            pushAnnotation(DescriptionAnnotation("Shown beside the field"))
            // Optional element: a format may leave it out, in which case bit 0x4 stays clear and
            // initialValue stays null.
            addElement("initialValue", true)
            pushAnnotation(DescriptionAnnotation("The text that the field starts with; empty when absent"))
            pushClassAnnotation(AiToolModelAnnotation())
            pushClassAnnotation(ClassDiscriminatorAnnotation("kind"))
        }

    override fun serialize(encoder: Encoder, value: AskUserField.Text) = writeText(encoder, value)

    fun writeText(encoder: Encoder, value: AskUserField.Text) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        AskUserField.Text.writeSelf(value, output, desc)
        output.endStructure(desc)
    }

    override fun deserialize(decoder: Decoder): AskUserField.Text = readText(decoder)

    /**
     * An absent initialValue leaves seen at 0x3. An explicit null decodes through
     * decodeNullableSerializableElement to null with seen 0x7, so only the mask tells the two
     * cases apart.
     */
    fun readText(decoder: Decoder): AskUserField.Text {
        val desc = descriptor
        var id: String? = null
        var label: String? = null
        var initialValue: String? = null
        var seen = 0
        val input = decoder.beginStructure(desc)
        if (input.decodeSequentially()) {
            id = input.decodeStringElement(desc, 0)
            seen = seen or 0x1
            label = input.decodeStringElement(desc, 1)
            seen = seen or 0x2
            initialValue = input.decodeNullableSerializableElement(desc, 2, StringSerializer, initialValue)
            seen = seen or 0x4
        } else {
            var remaining = true
            while (remaining) {
                // DECODE_DONE ends the loop, and a repeated key replaces its earlier value. Any
                // index other than 0, 1 or 2 throws UnknownFieldException.
                when (val index = input.decodeElementIndex(desc)) {
                    CompositeDecoder.DECODE_DONE -> {
                        remaining = false
                    }
                    0 -> {
                        id = input.decodeStringElement(desc, 0)
                        seen = seen or 0x1
                    }
                    1 -> {
                        label = input.decodeStringElement(desc, 1)
                        seen = seen or 0x2
                    }
                    2 -> {
                        initialValue = input.decodeNullableSerializableElement(desc, 2, StringSerializer, initialValue)
                        seen = seen or 0x4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(desc)
        return AskUserField.Text(seen, id, label, initialValue, null)
    }

    /**
     * The third entry is StringSerializer.nullable, matching the nullable decode of element 2 in
     * readText.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer,
            StringSerializer,
            StringSerializer.nullable,
        )
    }
}
