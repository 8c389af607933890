/*
 * Serializes the choice variant of AskUserField under the serial name "choice": an id, a label and
 * a list of option strings, all three required in the descriptor. Writing is left to
 * AskUserField.Choice.writeSelf. Reading collects each element with a presence bit, taking the
 * list serializer from getChildSerializers at index 2. It then passes the values and the mask to
 * the Choice constructor. The class annotations mark the tool model and set "kind" as the
 * discriminator key.
 */
package unnamed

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

object ChoiceFieldSerializer : GeneratedSerializer<AskUserField.Choice> {

    /**
     * Indexes follow the addElement order (id 0, label 1, options 2). Each pushAnnotation
     * describes the element added just before it.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("choice", this, 3).apply {
            addElement("id", false)
            pushAnnotation(DescriptionAnnotation("Names the field in the values answered"))
            addElement("label", false)
            pushAnnotation(DescriptionAnnotation("Shown beside the field"))
            // The descriptor only marks options as required. readChoice sets bit 0x4 for any
            // decoded list, whatever its size.
            addElement("options", false)
            pushAnnotation(DescriptionAnnotation("What the user chooses among, at least one; the first is selected at first"))
            pushClassAnnotation(AiToolModelAnnotation())
            pushClassAnnotation(ClassDiscriminatorAnnotation("kind"))
        }

    override fun serialize(encoder: Encoder, value: AskUserField.Choice) = writeChoice(encoder, value)

    fun writeChoice(encoder: Encoder, value: AskUserField.Choice) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        AskUserField.Choice.writeSelf(value, output, desc)
        output.endStructure(desc)
    }

    override fun deserialize(decoder: Decoder): AskUserField.Choice = readChoice(decoder)

    /**
     * Full input gives seen 0x7. Without options the mask is 0x3 and options stays null for the
     * constructor.
     */
    fun readChoice(decoder: Decoder): AskUserField.Choice {
        val desc = descriptor
        var id: String? = null
        var label: String? = null
        var options: List<String>? = null
        var seen = 0
        val input = decoder.beginStructure(desc)
        val serializers = AskUserField.Choice.getChildSerializers()
        if (input.decodeSequentially()) {
            id = input.decodeStringElement(desc, 0)
            seen = seen or 0x1
            label = input.decodeStringElement(desc, 1)
            seen = seen or 0x2
            // The previous-value argument is still null here, since nothing has been decoded yet.
            // In the loop it holds whatever an earlier options key produced.
            options = input.decodeSerializableElement(desc, 2, serializers[2].value as DeserializationStrategy<List<String>>, options)
            seen = seen or 0x4
        } else {
            var remaining = true
            while (remaining) {
                // A repeated key overwrites its local, and OR-ing the same bit again leaves the
                // mask unchanged. Indexes above 2 throw UnknownFieldException.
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
                        options = input.decodeSerializableElement(desc, 2, serializers[2].value as DeserializationStrategy<List<String>>, options)
                        seen = seen or 0x4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(desc)
        return AskUserField.Choice(seen, id, label, options, null)
    }

    /**
     * Entry 2 comes from the same getChildSerializers slot that readChoice casts, so both must
     * stay aligned with element index 2.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val optionsSerializers = AskUserField.Choice.getChildSerializers()
        return arrayOf(
            StringSerializer,
            StringSerializer,
            optionsSerializers[2].value,
        )
    }
}
