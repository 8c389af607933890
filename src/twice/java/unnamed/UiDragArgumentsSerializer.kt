/*
 * Reads and writes UiDragArguments through kotlinx.serialization with five elements: from, to,
 * element, modifiers and returnOpenedWindowTree. The descriptor fixes their names, indices, which
 * may be left out, and the description text of each. encode hands element writing to
 * UiDragArguments.writeSelf. decode reads elements into locals, records which arrived in a bit
 * mask, and passes mask and values to the UiDragArguments constructor. decode and childSerializers
 * both take the modifiers serializer from UiDragArguments.getChildSerializers at index 3.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiDragArguments
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object UiDragArgumentsSerializer : GeneratedSerializer<UiDragArguments> {

    /**
     * Element order here sets indices 0 to 4, which decode, childSerializers and writeSelf rely
     * on; from and to are required (false), the other three optional. Each pushAnnotation attaches
     * to the element added just before it.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiDragArguments", this, 5).also {
        it.addElement("from", false)
        it.pushAnnotation(ToolDescriptionImpl6(value = "Address of where the button is pressed; a menu item or a text position is refused"))
        it.addElement("to", false)
        it.pushAnnotation(ToolDescriptionImpl6(value = "Address of where the button is let go, or the drop lands; in the window of from"))
        it.addElement("element", true)
        it.pushAnnotation(ToolDescriptionImpl6(value = "Free text for the log; not used for lookup"))
        it.addElement("modifiers", true)
        it.pushAnnotation(ToolDescriptionImpl6(value = "Keys held for the whole drag, from the press to the release or the drop; a drag-and-drop copies or links with them as the platform does"))
        it.addElement("returnOpenedWindowTree", true)
        it.pushAnnotation(ToolDescriptionImpl6(value = "false leaves openedWindowTree out; windows is answered either way"))
        // The class-level annotation goes on the descriptor as a whole, not on
        // returnOpenedWindowTree.
        it.pushClassAnnotation(AiToolModelAnnotation25())
    }

    fun encode(encoder: Encoder, `value`: UiDragArguments) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        // Writing the individual elements is left to UiDragArguments.writeSelf, bracketed by
        // beginStructure and endStructure.
        UiDragArguments.writeSelf(`value`, output, desc)
        output.endStructure(desc)
    }

    @Suppress("UNCHECKED_CAST")
    fun decode(decoder: Decoder): UiDragArguments {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        var reading: Boolean = true
        // bit i set once element i was read
        var seen: Int = 0
        var from: Address? = null
        var to: Address? = null
        var element: String? = null
        var modifiers: List<*>? = null
        // Stays false unless index 4 is read; whether the value came from input is carried only by
        // bit 0x10 of seen.
        var returnOpenedWindowTree: Boolean = false
        // Only index 3, the modifiers list serializer, is taken from this array here.
        val lazySerializers = UiDragArguments.getChildSerializers()
        // When the format promises every element in order, each is read once by index with no
        // lookup, so all five bits end set (0x1F).
        if (input.decodeSequentially()) {
            from = input.decodeSerializableElement(desc, 0, AddressSerializer, from)
            seen = seen or 1
            to = input.decodeSerializableElement(desc, 1, AddressSerializer, to)
            seen = seen or 2
            element = input.decodeNullableSerializableElement(desc, 2, String.serializer(), element)
            seen = seen or 4
            modifiers = input.decodeNullableSerializableElement(desc, 3, lazySerializers[3].value as DeserializationStrategy<List<*>?>, modifiers)
            seen = seen or 8
            returnOpenedWindowTree = input.decodeBooleanElement(desc, 4)
            seen = seen or 0x10
        } else {
            while (reading) {
                // -1 means the structure has ended; elements may arrive in any order, a key read
                // twice is decoded again with its bit still set, and an index above 4 raises
                // UnknownFieldException.
                when (val index = input.decodeElementIndex(desc)) {
                    -1 -> {
                        reading = false
                    }
                    0 -> {
                        from = input.decodeSerializableElement(desc, 0, AddressSerializer, from)
                        seen = seen or 1
                    }
                    1 -> {
                        to = input.decodeSerializableElement(desc, 1, AddressSerializer, to)
                        seen = seen or 2
                    }
                    2 -> {
                        element = input.decodeNullableSerializableElement(desc, 2, String.serializer(), element)
                        seen = seen or 4
                    }
                    3 -> {
                        modifiers = input.decodeNullableSerializableElement(desc, 3, lazySerializers[3].value as DeserializationStrategy<List<*>?>, modifiers)
                        seen = seen or 8
                    }
                    4 -> {
                        returnOpenedWindowTree = input.decodeBooleanElement(desc, 4)
                        seen = seen or 0x10
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(desc)
        // Example: input holding only from and to gives seen = 1 or 2 = 3, with element and
        // modifiers null and returnOpenedWindowTree false.
        return UiDragArguments(seen, from, to, element, modifiers, returnOpenedWindowTree, null)
    }

    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> {
        val lazySerializers = UiDragArguments.getChildSerializers()
        // Array order must match descriptor indices; element and modifiers are wrapped nullable,
        // while the two addresses and the Boolean are not.
        return arrayOf<KSerializer<*>>(AddressSerializer, AddressSerializer, String.serializer().nullable, (lazySerializers[3].value as KSerializer<Any>).nullable, Boolean.serializer())
    }

    /**
     * Both interface methods only route to encode and decode.
     */
    override fun `serialize`(encoder: Encoder, `value`: UiDragArguments): Unit = encode(encoder, value)

    override fun deserialize(decoder: Decoder): UiDragArguments = decode(decoder)
}
