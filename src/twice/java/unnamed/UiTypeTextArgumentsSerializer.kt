/*
 * Encodes and decodes UiTypeTextArguments for kotlinx.serialization. Its descriptor lists six
 * elements, each carrying a description or marker annotation. serialize delegates the element
 * writes to write$Self. deserialize reads elements either in order or by index, records each one
 * it sees in a bitmask, and hands that mask to the constructor. childSerializers must list one
 * serializer per element, in descriptor index order.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiTypeTextArguments

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@Deprecated(message = "This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
internal object UiTypeTextArgumentsSerializer : GeneratedSerializer<UiTypeTextArguments> {
    /**
     * The order of addElement calls fixes each element's index, 0 to 5, used by decoding and
     * childSerializers. The flag marks an element optional: element, submit and
     * returnOpenedWindowTree are optional, and target, text and clear are required.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiTypeTextArguments", this, 6).apply {
        addElement("target", false)
        // pushAnnotation attaches to the element added just before it, so each annotation belongs
        // to the preceding addElement.
        pushAnnotation(AiToolDescriptionImpl("Node address of a text field or area, or of an editable combo box's editor; or a text-form address, whose caret or selection is applied before typing"))
        addElement("element", true)
        pushAnnotation(AiToolDescriptionImpl("Free text for the log; not used for lookup"))
        addElement("text", false)
        // text carries the secret marker instead of a description.
        pushAnnotation(AiToolSecretAnnotation())
        addElement("clear", false)
        pushAnnotation(AiToolDescriptionImpl("true selects the whole value first so the text replaces it, even a text editor's whole document when caret or selection is given; false types at the caret. With false, a text field keeps its caret only if already focused, e.g. by ui_click; otherwise focusing selects all"))
        addElement("submit", true)
        pushAnnotation(AiToolDescriptionImpl("Press Enter after typing"))
        addElement("returnOpenedWindowTree", true)
        pushAnnotation(AiToolDescriptionImpl("false leaves openedWindowTree out; windows is answered either way"))
        // This marks the class itself rather than an element.
        pushClassAnnotation(AiToolModelAnnotation())
    }

    override fun serialize(encoder: Encoder, value: UiTypeTextArguments) {
        val output = encoder.beginStructure(descriptor)
        UiTypeTextArguments.`write$Self`(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): UiTypeTextArguments {
        var target: Address? = null
        var element: String? = null
        var text: String? = null
        var clear = false
        var submit = false
        var returnOpenedWindowTree = false
        // Bit i stands for element i, from 0x1 for target to 0x20 for returnOpenedWindowTree. For
        // example, input with target, text and clear gives 0x1 | 0x4 | 0x8 = 0xD.
        var bitMask0 = 0
        var index: Int
        var shouldDecode = true
        val input = decoder.beginStructure(descriptor)
        // When the format reports sequential decoding, every element is read in index order, so
        // all six bits end up set.
        if (input.decodeSequentially()) {
            target = input.decodeSerializableElement(descriptor, 0, AddressSerializer, target)
            bitMask0 = bitMask0 or 0x1
            // element is nullable, so it uses the nullable decoder and passes the current value as
            // the previous one.
            element = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer, element)
            bitMask0 = bitMask0 or 0x2
            text = input.decodeStringElement(descriptor, 2)
            bitMask0 = bitMask0 or 0x4
            clear = input.decodeBooleanElement(descriptor, 3)
            bitMask0 = bitMask0 or 0x8
            submit = input.decodeBooleanElement(descriptor, 4)
            bitMask0 = bitMask0 or 0x10
            returnOpenedWindowTree = input.decodeBooleanElement(descriptor, 5)
            bitMask0 = bitMask0 or 0x20
        } else {
            while (shouldDecode) {
                // The index is chosen by the input, so fields may arrive in any order, and a
                // repeated field keeps its last value.
                index = input.decodeElementIndex(descriptor)
                when (index) {
                    0 -> {
                        target = input.decodeSerializableElement(descriptor, 0, AddressSerializer, target)
                        bitMask0 = bitMask0 or 0x1
                    }
                    1 -> {
                        element = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer, element)
                        bitMask0 = bitMask0 or 0x2
                    }
                    2 -> {
                        text = input.decodeStringElement(descriptor, 2)
                        bitMask0 = bitMask0 or 0x4
                    }
                    3 -> {
                        clear = input.decodeBooleanElement(descriptor, 3)
                        bitMask0 = bitMask0 or 0x8
                    }
                    4 -> {
                        submit = input.decodeBooleanElement(descriptor, 4)
                        bitMask0 = bitMask0 or 0x10
                    }
                    5 -> {
                        returnOpenedWindowTree = input.decodeBooleanElement(descriptor, 5)
                        bitMask0 = bitMask0 or 0x20
                    }
                    -1 -> shouldDecode = false
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // The seen-fields mask lets the constructor apply defaults and report missing required fields.
        return UiTypeTextArguments(bitMask0, target, element, text, clear, submit, returnOpenedWindowTree, null)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Positions must match the descriptor's indices; only element, at index 1, is nullable.
        return arrayOf<KSerializer<*>>(AddressSerializer, StringSerializer.nullable, StringSerializer, BooleanSerializer, BooleanSerializer, BooleanSerializer)
    }
}
