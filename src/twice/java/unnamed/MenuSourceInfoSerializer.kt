/*
 * Converts MenuSourceInfo to and from kotlinx.serialization formats as a structure of five
 * elements: kind, id, owner, lazy and items. The descriptor names these elements and attaches tool
 * descriptions to them. Writing hands the field output to MenuSourceInfo.writeSelf. Reading
 * collects each element into a local, records in a bit mask which ones arrived, and passes the
 * mask and the values to the MenuSourceInfo constructor.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.menu.MenuSourceInfo
import com.alravia.dbschema.ai.mcp.puppet.screen.menu.MenuSourceKind
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object MenuSourceInfoSerializer : GeneratedSerializer<MenuSourceInfo> {
    /**
     * Elements are added in index order 0 to 4, matching the indices that readInfo and
     * childSerializers use. The boolean marks an element optional: kind and items are required,
     * and the other three may be left out. Each pushAnnotation attaches to the element added just
     * before it.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.screen.menu.MenuSourceInfo", this, 5).apply {
        addElement("kind", false)
        addElement("id", true)
        pushAnnotation(AiToolDescriptionImpl("This source's own id; absent for a context menu, which carries none of its own"))
        addElement("owner", true)
        pushAnnotation(AiToolDescriptionImpl("For a context menu, the id of the control it was opened on; absent for a menu that several controls share, since any of them could have opened it, for an opener with no id, and for every other kind of source"))
        addElement("lazy", true)
        pushAnnotation(AiToolDescriptionImpl("True for a menu button whose items are only built once it is shown, and are not yet: fire it and list again to see them; absent when false"))
        addElement("items", false)
        pushAnnotation(AiToolDescriptionImpl("This source's top-level items, or, in a filtered answer, every item that matched, flat"))
        // Tags the whole class, rather than one element, with an AiToolModelTag annotation.
        pushClassAnnotation(AiToolModelTag())
    }

    fun writeInfo(encoder: Encoder, value: MenuSourceInfo) {
        // beginStructure and endStructure must bracket the writes, and writeSelf writes the
        // elements against this same descriptor.
        var composite: CompositeEncoder = encoder.beginStructure(descriptor)
        MenuSourceInfo.writeSelf(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    fun readInfo(decoder: Decoder): MenuSourceInfo {
        var reading = true
        // There is one bit per element index: 1 kind, 2 id, 4 owner, 8 lazy, 16 items. For
        // example, input holding only kind and items ends with 1 or 16 = 17, with id and owner
        // null and lazy false.
        var bitMask = 0
        var kind: MenuSourceKind? = null
        var id: String? = null
        var owner: String? = null
        var lazy = false
        var items: List<MenuItemInfo>? = null
        var composite: CompositeDecoder = decoder.beginStructure(descriptor)
        // Slots 0 and 4 hold lazily built serializers for the enum and the item list, and only
        // those two slots are read here.
        var cached = MenuSourceInfo.cachedChildSerializers()
        // In sequential mode the format promises every element in index order. Each element is
        // read once, so the mask always ends at 31.
        if (composite.decodeSequentially()) {
            kind = composite.decodeSerializableElement(descriptor, 0, cached[0].value as DeserializationStrategy<MenuSourceKind>, kind)
            bitMask = bitMask or 1
            id = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), id)
            bitMask = bitMask or 2
            owner = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), owner)
            bitMask = bitMask or 4
            lazy = composite.decodeBooleanElement(descriptor, 3)
            bitMask = bitMask or 8
            items = composite.decodeSerializableElement(descriptor, 4, cached[4].value as DeserializationStrategy<List<MenuItemInfo>>, items)
            bitMask = bitMask or 16
        } else {
            // Otherwise the format names each element as it arrives. -1 ends the structure, and an
            // unexpected index throws UnknownFieldException. A repeated element overwrites the
            // earlier value, which is passed in as the previous value.
            while (reading) {
                val index = composite.decodeElementIndex(descriptor)

                when (index) {
                    -1 -> {
                        reading = false
                    }

                    0 -> {
                        kind = composite.decodeSerializableElement(descriptor, 0, cached[0].value as DeserializationStrategy<MenuSourceKind>, kind)
                        bitMask = bitMask or 1
                    }

                    1 -> {
                        id = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), id)
                        bitMask = bitMask or 2
                    }

                    2 -> {
                        owner = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), owner)
                        bitMask = bitMask or 4
                    }

                    3 -> {
                        lazy = composite.decodeBooleanElement(descriptor, 3)
                        bitMask = bitMask or 8
                    }

                    4 -> {
                        items = composite.decodeSerializableElement(descriptor, 4, cached[4].value as DeserializationStrategy<List<MenuItemInfo>>, items)
                        bitMask = bitMask or 16
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // No element is checked for presence here; the mask goes to the constructor along with the
        // values.
        composite.endStructure(descriptor)
        return MenuSourceInfo(bitMask, kind, id, owner, lazy, items, null)
    }

    /**
     * The order must match the descriptor indices: id and owner are nullable strings, and lazy is
     * a plain Boolean.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val cached = MenuSourceInfo.cachedChildSerializers()
        return arrayOf<KSerializer<*>>(
            cached[0].value,
            String.serializer().nullable,
            String.serializer().nullable,
            Boolean.serializer(),
            cached[4].value,
        )
    }

    /**
     * Both directions go through the writeInfo and readInfo helpers above.
     */
    override fun serialize(encoder: Encoder, value: MenuSourceInfo) = writeInfo(encoder, value)

    override fun deserialize(decoder: Decoder): MenuSourceInfo = readInfo(decoder)
}
