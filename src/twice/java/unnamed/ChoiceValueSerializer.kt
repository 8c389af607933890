/*
 * Converts a choice answer, a field id plus the text of the selected option, to and from
 * kotlinx.serialization formats. Index 0 is id and index 1 is option in the descriptor, the decode
 * loop, the mask bits and childSerializers alike. serialize wraps writeSelf in a single
 * beginStructure and endStructure pair.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.askuser.FieldValue
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object ChoiceValueSerializer : GeneratedSerializer<FieldValue.ChoiceValue> {
    /**
     * Serial name choice with two required elements. Each description tags the element added right
     * before it, while the last two annotations belong to the class.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("choice", this, 2).apply {
            addElement("id", false)
            pushAnnotation(DescriptionAnnotation("The id of the field"))
            addElement("option", false)
            pushAnnotation(DescriptionAnnotation("The option selected"))
            pushClassAnnotation(AiToolModelAnnotation())
            pushClassAnnotation(ClassDiscriminatorAnnotation("kind"))
        }

    override fun serialize(encoder: Encoder, obj: FieldValue.ChoiceValue) {
        val composite = encoder.beginStructure(descriptor)
        FieldValue.ChoiceValue.writeSelf(obj, composite, descriptor)
        composite.endStructure(descriptor)
    }

    /**
     * Sequential decoders read both strings in index order. Otherwise indices are pulled until -1,
     * and an index past 1 throws UnknownFieldException.
     */
    override fun deserialize(decoder: Decoder): FieldValue.ChoiceValue {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // One bit per element that was read
        var readMask = 0
        var id: String? = null
        var option: String? = null
        if (compositeDecoder.decodeSequentially()) {
            id = compositeDecoder.decodeStringElement(descriptor, 0)
            option = compositeDecoder.decodeStringElement(descriptor, 1)
            readMask = 3
        } else {
            var reading = true
            while (reading) {
                val index = compositeDecoder.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> reading = false
                    0 -> {
                        id = compositeDecoder.decodeStringElement(descriptor, 0)
                        // Bit 1 records id and bit 2 records option.
                        readMask = readMask or 1
                    }
                    1 -> {
                        option = compositeDecoder.decodeStringElement(descriptor, 1)
                        readMask = readMask or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // If option never arrived, the mask is 1 and option is passed as null. A full read passes
        // 3.
        return FieldValue.ChoiceValue(readMask, id, option, null)
    }

    /**
     * Both elements are strings, listed in index order.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), String.serializer())
}
