/*
 * Converts MenuItemInfo to and from any kotlinx.serialization format as a structure of eleven
 * elements, whose order fixes every index, mask bit and child serializer below. The init block
 * builds the descriptor once, attaching a tool description to ten of the elements and a model tag
 * to the class. serialize opens a structure and hands the writing to MenuItemInfo's own
 * `write$Self$utils`. deserialize reads elements into locals, records in a bit mask which ones
 * arrived, and passes both to a MenuItemInfo constructor. childSerializers lists each element's
 * serializer in the same order.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.menu.MenuItemAddress
import com.alravia.dbschema.ai.mcp.puppet.screen.menu.MenuItemInfo
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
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

/**
 * Serializer for [MenuItemInfo]; its descriptor carries the tool description of each field.
 */
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object MenuItemInfoSerializer : GeneratedSerializer<MenuItemInfo> {
    /**
     * Set once in init; serialize, deserialize and childSerializers all rely on its element order
     * matching the index constants they use.
     */
    override val descriptor: SerialDescriptor

    init {
        // The serial name is MenuItemInfo's full class name and 11 is the element count; each
        // addElement call takes the next index, so id is 0 and children is 10.
        val result = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.screen.menu.MenuItemInfo", this, 11)
        // pushAnnotation attaches to the element added last, so each description must come right
        // after its own addElement; moving one would label a different field.
        result.addElement("id", isOptional = true)
        result.pushAnnotation(AiToolDescriptionImpl("The action id ui_invoke_action takes to fire this item; absent for an item built by hand, addressed by its labelPath instead"))
        // text is the only element marked required and the only one with no description pushed
        // after it.
        result.addElement("text", isOptional = false)
        result.addElement("accelerator", isOptional = true)
        result.pushAnnotation(AiToolDescriptionImpl("The accelerator's display text; absent when the item carries none"))
        result.addElement("enabled", isOptional = true)
        result.pushAnnotation(AiToolDescriptionImpl("Whether the item can be fired; absent when true"))
        result.addElement("checked", isOptional = true)
        result.pushAnnotation(AiToolDescriptionImpl("Whether a check or radio item is selected; absent for an item that is neither"))
        result.addElement("visible", isOptional = true)
        result.pushAnnotation(AiToolDescriptionImpl("Whether the item shows in its menu; absent when true"))
        result.addElement("separator", isOptional = true)
        result.pushAnnotation(AiToolDescriptionImpl("Whether the item is the line a menu draws between its groups; absent when false"))
        result.addElement("lazy", isOptional = true)
        result.pushAnnotation(AiToolDescriptionImpl("True for a menu whose items are only built once it is shown, and are not yet: fire the menu itself and list again to see them; absent when false"))
        result.addElement("labelPath", isOptional = true)
        result.pushAnnotation(AiToolDescriptionImpl("This item's text, and every ancestor's, from the source's root down to it — the path an item with no id is fired by; absent from ui_list_menus's full menu tree, where address names the item and the nesting shows the menus above it"))
        result.addElement("address", isOptional = true)
        result.pushAnnotation(AiToolDescriptionImpl("What to put into ui_invoke_action's arguments to fire this item: target, an id path naming this item alone, or, for an item that no id path names alone, path, its labels, where they name it alone on screen; absent for a separator, for the placeholder of a menu whose items are not built yet, for an item that no address names alone, and from ui_open_context_menu's answer"))
        result.addElement("children", isOptional = true)
        result.pushAnnotation(AiToolDescriptionImpl("This item's own items, for a menu; absent for a leaf item"))
        // Applies to MenuItemInfo as a whole, not to children, the element added last.
        result.pushClassAnnotation(AiToolModelTag())
        descriptor = result
    }

    override fun serialize(encoder: Encoder, value: MenuItemInfo) {
        val descriptor = descriptor
        // Field writing is left to MenuItemInfo's `write$Self$utils`, given the open output and
        // the descriptor; endStructure must follow it to close the structure.
        val output = encoder.beginStructure(descriptor)
        MenuItemInfo.`write$Self$utils`(value, output, descriptor)
        output.endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): MenuItemInfo {
        val descriptor = descriptor
        // Bit n is set when element n is read, e.g. input with only text and enabled gives 0x2 or
        // 0x8 = 0xA. The mask goes to the constructor with the values, and is the only record of
        // what arrived, since enabled, visible, separator and lazy start as false either way.
        var bufferedMask0 = 0
        var id: String? = null
        var text: String? = null
        var accelerator: String? = null
        var enabled = false
        var checked: Boolean? = null
        var visible = false
        var separator = false
        var lazy = false
        var labelPath: List<String>? = null
        var address: MenuItemAddress? = null
        var children: List<MenuItemInfo>? = null
        val input = decoder.beginStructure(descriptor)
        // Entries 8 and 10 hold the list serializers for labelPath and children, read through
        // `.value`; the entry index equals the element index.
        val typeParametersSerializers = MenuItemInfo.typeParametersSerializers()
        // When the decoder reports sequential decoding, all eleven elements come in descriptor
        // order, so each is read at its fixed index and the mask ends as 0x7FF.
        if (input.decodeSequentially()) {
            // The current value, still null here, is passed as the previous value.
            id = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), id)
            bufferedMask0 = bufferedMask0 or 0x1
            text = input.decodeStringElement(descriptor, 1)
            bufferedMask0 = bufferedMask0 or 0x2
            accelerator = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), accelerator)
            bufferedMask0 = bufferedMask0 or 0x4
            enabled = input.decodeBooleanElement(descriptor, 3)
            bufferedMask0 = bufferedMask0 or 0x8
            checked = input.decodeNullableSerializableElement(descriptor, 4, Boolean.serializer(), checked)
            bufferedMask0 = bufferedMask0 or 0x10
            visible = input.decodeBooleanElement(descriptor, 5)
            bufferedMask0 = bufferedMask0 or 0x20
            separator = input.decodeBooleanElement(descriptor, 6)
            bufferedMask0 = bufferedMask0 or 0x40
            lazy = input.decodeBooleanElement(descriptor, 7)
            bufferedMask0 = bufferedMask0 or 0x80
            // labelPath is read as nullable, so an explicit null is accepted; the unchecked cast
            // gives the table entry its list type.
            labelPath = input.decodeNullableSerializableElement(descriptor, 8, typeParametersSerializers[8].value as DeserializationStrategy<List<String>>, labelPath)
            bufferedMask0 = bufferedMask0 or 0x100
            address = input.decodeNullableSerializableElement(descriptor, 9, MenuItemAddressSerializer, address)
            bufferedMask0 = bufferedMask0 or 0x200
            // Unlike labelPath, children is read with the non-nullable call, so its value must be
            // a list, not null.
            children = input.decodeSerializableElement(descriptor, 10, typeParametersSerializers[10].value as DeserializationStrategy<List<MenuItemInfo>>, children)
            bufferedMask0 = bufferedMask0 or 0x400
        } else {
            // Otherwise the decoder names each element as it comes, in any order, until it returns
            // -1; a repeated element is read again with its earlier value passed in, and its bit
            // stays set.
            while (true) {
                val index = input.decodeElementIndex(descriptor)
                // Any index outside 0 to 10 throws UnknownFieldException.
                when (index) {
                    -1 -> break
                    0 -> {
                        id = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), id)
                        bufferedMask0 = bufferedMask0 or 0x1
                    }
                    1 -> {
                        text = input.decodeStringElement(descriptor, 1)
                        bufferedMask0 = bufferedMask0 or 0x2
                    }
                    2 -> {
                        accelerator = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), accelerator)
                        bufferedMask0 = bufferedMask0 or 0x4
                    }
                    3 -> {
                        enabled = input.decodeBooleanElement(descriptor, 3)
                        bufferedMask0 = bufferedMask0 or 0x8
                    }
                    4 -> {
                        checked = input.decodeNullableSerializableElement(descriptor, 4, Boolean.serializer(), checked)
                        bufferedMask0 = bufferedMask0 or 0x10
                    }
                    5 -> {
                        visible = input.decodeBooleanElement(descriptor, 5)
                        bufferedMask0 = bufferedMask0 or 0x20
                    }
                    6 -> {
                        separator = input.decodeBooleanElement(descriptor, 6)
                        bufferedMask0 = bufferedMask0 or 0x40
                    }
                    7 -> {
                        lazy = input.decodeBooleanElement(descriptor, 7)
                        bufferedMask0 = bufferedMask0 or 0x80
                    }
                    8 -> {
                        labelPath = input.decodeNullableSerializableElement(descriptor, 8, typeParametersSerializers[8].value as DeserializationStrategy<List<String>>, labelPath)
                        bufferedMask0 = bufferedMask0 or 0x100
                    }
                    9 -> {
                        address = input.decodeNullableSerializableElement(descriptor, 9, MenuItemAddressSerializer, address)
                        bufferedMask0 = bufferedMask0 or 0x200
                    }
                    10 -> {
                        children = input.decodeSerializableElement(descriptor, 10, typeParametersSerializers[10].value as DeserializationStrategy<List<MenuItemInfo>>, children)
                        bufferedMask0 = bufferedMask0 or 0x400
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Closes the structure on both paths before the object is built.
        input.endStructure(descriptor)
        // The mask comes first, then the eleven values in element order; text may still be null
        // here if it never arrived, and the trailing argument is passed as null.
        return MenuItemInfo(bufferedMask0, id, text, accelerator, enabled, checked, visible, separator, lazy, labelPath, address, children, null)
    }

    /**
     * One serializer per element in descriptor order; the nullable wrappers match the elements
     * deserialize reads as nullable, and children's entry stays non-nullable as it is there.
     */
    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> {
        val typeParametersSerializers = MenuItemInfo.typeParametersSerializers()
        return arrayOf(
            String.serializer().nullable,
            String.serializer(),
            String.serializer().nullable,
            Boolean.serializer(),
            Boolean.serializer().nullable,
            Boolean.serializer(),
            Boolean.serializer(),
            Boolean.serializer(),
            (typeParametersSerializers[8].value as KSerializer<List<String>>).nullable,
            MenuItemAddressSerializer.nullable,
            typeParametersSerializers[10].value
        )
    }
}
