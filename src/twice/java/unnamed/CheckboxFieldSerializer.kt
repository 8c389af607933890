/*
 * Serializes the checkbox variant of AskUserField under the serial name "checkbox", with two
 * required string elements, id and label. Encoding goes through AskUserField.Checkbox.writeSelf.
 * Decoding fills two locals and a presence mask, then builds the value with the Checkbox
 * constructor. The class-level annotations mark the type as an AI tool model and name "kind" as
 * the JSON class discriminator key.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.askuser.AskUserField
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object CheckboxFieldSerializer : GeneratedSerializer<AskUserField.Checkbox> {

    /**
     * Both elements are added as not optional. Each description is pushed right after its element,
     * so it lands on that element.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("checkbox", this, 2).apply {
            addElement("id", false)
            pushAnnotation(DescriptionAnnotation("Names the field in the values answered"))
            addElement("label", false)
            pushAnnotation(DescriptionAnnotation("Shown beside the checkbox, which starts unchecked"))
            pushClassAnnotation(AiToolModelAnnotation())
            pushClassAnnotation(ClassDiscriminatorAnnotation("kind"))
        }

    override fun serialize(encoder: Encoder, value: AskUserField.Checkbox) = writeCheckbox(encoder, value)

    fun writeCheckbox(encoder: Encoder, value: AskUserField.Checkbox) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        AskUserField.Checkbox.writeSelf(value, output, desc)
        output.endStructure(desc)
    }

    override fun deserialize(decoder: Decoder): AskUserField.Checkbox = readCheckbox(decoder)

    /**
     * For example, input carrying only id gives seen 0x1 and a null label, and both are passed
     * unchanged to the constructor.
     */
    fun readCheckbox(decoder: Decoder): AskUserField.Checkbox {
        val desc = descriptor
        var id: String? = null
        var label: String? = null
        var seen = 0
        val input = decoder.beginStructure(desc)
        if (input.decodeSequentially()) {
            id = input.decodeStringElement(desc, 0)
            seen = seen or 0x1
            label = input.decodeStringElement(desc, 1)
            seen = seen or 0x2
        } else {
            var remaining = true
            while (remaining) {
                // Any index other than 0 or 1 throws UnknownFieldException. DECODE_DONE ends the
                // loop, and endStructure then closes the structure.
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
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(desc)
        return AskUserField.Checkbox(seen, id, label, null)
    }

    /**
     * Two StringSerializer entries, in element order, supply the descriptor's element descriptors.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer,
            StringSerializer,
        )
    }
}
