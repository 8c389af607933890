/*
 * Converts a checkbox answer, a field id plus a checked flag, to and from kotlinx.serialization
 * formats. The descriptor puts id at index 0 and checked at index 1, and deserialize, its mask
 * bits and childSerializers all follow that order. serialize hands the element writes to writeSelf
 * inside one structure.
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
object CheckboxValueSerializer : GeneratedSerializer<FieldValue.CheckboxValue> {
    /**
     * Serial name checkbox with two required elements. Each pushAnnotation tags the element added
     * just before it.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("checkbox", this, 2).apply {
            addElement("id", false)
            pushAnnotation(DescriptionAnnotation("The id of the field"))
            addElement("checked", false)
            pushAnnotation(DescriptionAnnotation("Whether the user checked the box"))
            pushClassAnnotation(AiToolModelAnnotation())
            pushClassAnnotation(ClassDiscriminatorAnnotation("kind"))
        }

    override fun serialize(encoder: Encoder, obj: FieldValue.CheckboxValue) {
        val composite = encoder.beginStructure(descriptor)
        FieldValue.CheckboxValue.writeSelf(obj, composite, descriptor)
        composite.endStructure(descriptor)
    }

    /**
     * A decoder that reports sequential order gets both elements read straight in index order. Any
     * other decoder is asked for indices until it returns -1, so elements may come in any order or
     * be missing.
     */
    override fun deserialize(decoder: Decoder): FieldValue.CheckboxValue {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // One bit per element that was read
        var readMask = 0
        var id: String? = null
        var checked = false
        if (compositeDecoder.decodeSequentially()) {
            id = compositeDecoder.decodeStringElement(descriptor, 0)
            checked = compositeDecoder.decodeBooleanElement(descriptor, 1)
            readMask = 3
        } else {
            var reading = true
            while (reading) {
                val index = compositeDecoder.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> reading = false
                    0 -> {
                        id = compositeDecoder.decodeStringElement(descriptor, 0)
                        // Bit 1 marks id and bit 2 marks checked, so reading both gives 3.
                        readMask = readMask or 1
                    }
                    1 -> {
                        checked = compositeDecoder.decodeBooleanElement(descriptor, 1)
                        readMask = readMask or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // The values go to the constructor together with the mask: input holding only id gives
        // mask 1, and checked stays false.
        return FieldValue.CheckboxValue(readMask, id, checked, null)
    }

    /**
     * Element index order: String for id, Boolean for checked.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), Boolean.serializer())
}
