/*
 * Reads and writes ListedTable values with kotlinx.serialization as a structure of nine elements,
 * in the index order fixed by the descriptor. Writing is handed to ListedTable.writeSelf inside
 * one begin/end pair. Reading collects each element into a local, records in a bit mask which
 * elements arrived, and passes the mask and the values to the ListedTable constructor.
 * childSerializers lists the element serializers in that same index order, and takes the two list
 * serializers from ListedTable's cached child serializers.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.DiagramRect
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.ListedTable
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object ListedTableSerializer : GeneratedSerializer<ListedTable> {
    /**
     * Each pushAnnotation attaches its description to the element added just before it, so an
     * element and its text have to stay adjacent; only schema and address are marked optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.diagram.ListedTable", this, 9).apply {
        addElement("name", isOptional = false)
        pushAnnotation(DescriptionAnnotation2("Exact entity name, as an address's table takes it"))
        addElement("schema", isOptional = true)
        pushAnnotation(DescriptionAnnotation2("Schema name, as an address's schema takes it; absent if none"))
        addElement("address", isOptional = true)
        pushAnnotation(DescriptionAnnotation2("Address of the table header; absent if the pane has no id path"))
        addElement("bounds", isOptional = false)
        pushAnnotation(DescriptionAnnotation2("Bounds of the whole table in diagram coordinates, columns included"))
        addElement("screenBounds", isOptional = false)
        pushAnnotation(DescriptionAnnotation2("Screen bounds of the header, which the address resolves to; only a part of bounds"))
        addElement("columns", isOptional = false)
        pushAnnotation(DescriptionAnnotation2("Shown and hidden columns; empty unless include has COLUMNS"))
        addElement("parts", isOptional = false)
        pushAnnotation(DescriptionAnnotation2("Parts an address can name on this table"))
        addElement("selected", isOptional = false)
        pushAnnotation(DescriptionAnnotation2("Whether the pane's selection holds it"))
        addElement("highlighted", isOptional = false)
        pushAnnotation(DescriptionAnnotation2("Whether the pane highlights it"))
        // This annotation goes on the class, not on highlighted.
        pushClassAnnotation(AiToolModelSlot())
    }
    override fun serialize(encoder: Encoder, value: ListedTable) {
        val output = encoder.beginStructure(descriptor)
        // writeSelf receives the descriptor, so it writes by the same element indexes that this
        // object reads by.
        ListedTable.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }
    /**
     * The suppression covers the casts of the lazyArgs entries, whose element types are not
     * checked at run time.
     */
    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): ListedTable {
        // Bit i is set once element i has been read; the constructor checks the required ones.
        var seenMask = 0
        var name: String? = null
        var schema: String? = null
        var address: Address? = null
        var bounds: DiagramRect? = null
        var screenBounds: ScreenBounds? = null
        var columns: List<ListedTableColumn>? = null
        var parts: List<ListedPart>? = null
        // The two flags start as false, but they still count as missing until their bits are set.
        var selected = false
        var highlighted = false
        val input = decoder.beginStructure(descriptor)
        // Entries 5 and 6 hold the serializers for the column list and the part list; the
        // unchecked casts below narrow them to those list types.
        val lazyArgs = ListedTable.cachedChildSerializers()
        // A format that decodes sequentially hands over the elements in index order with none left
        // out, so no index loop is needed.
        if (input.decodeSequentially()) {
            name = input.decodeStringElement(descriptor, 0)
            schema = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer, schema)
            address = input.decodeNullableSerializableElement(descriptor, 2, AddressSerializer, address)
            bounds = input.decodeSerializableElement(descriptor, 3, DiagramRectSerializer, bounds)
            screenBounds = input.decodeSerializableElement(descriptor, 4, ScreenBoundsSerializer, screenBounds)
            columns = input.decodeSerializableElement(descriptor, 5, lazyArgs[5].value as DeserializationStrategy<List<ListedTableColumn>>, columns)
            parts = input.decodeSerializableElement(descriptor, 6, lazyArgs[6].value as DeserializationStrategy<List<ListedPart>>, parts)
            selected = input.decodeBooleanElement(descriptor, 7)
            highlighted = input.decodeBooleanElement(descriptor, 8)
            // every one of the nine elements has been read
            seenMask = seenMask or 0x1ff
        } else {
            // Elements may come in any order or not at all, and each case sets its own bit.
            // Example: input with every element but schema and address ends with a mask of 0x1f9,
            // with bits 0x2 and 0x4 clear.
            while (true) {
                // Any index outside 0 to 8, such as an unknown key that the format reports, throws
                // UnknownFieldException.
                when (val index = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        name = input.decodeStringElement(descriptor, 0)
                        seenMask = seenMask or 0x1
                    }
                    1 -> {
                        schema = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer, schema)
                        seenMask = seenMask or 0x2
                    }
                    2 -> {
                        address = input.decodeNullableSerializableElement(descriptor, 2, AddressSerializer, address)
                        seenMask = seenMask or 0x4
                    }
                    3 -> {
                        bounds = input.decodeSerializableElement(descriptor, 3, DiagramRectSerializer, bounds)
                        seenMask = seenMask or 0x8
                    }
                    4 -> {
                        screenBounds = input.decodeSerializableElement(descriptor, 4, ScreenBoundsSerializer, screenBounds)
                        seenMask = seenMask or 0x10
                    }
                    5 -> {
                        columns = input.decodeSerializableElement(descriptor, 5, lazyArgs[5].value as DeserializationStrategy<List<ListedTableColumn>>, columns)
                        seenMask = seenMask or 0x20
                    }
                    6 -> {
                        parts = input.decodeSerializableElement(descriptor, 6, lazyArgs[6].value as DeserializationStrategy<List<ListedPart>>, parts)
                        seenMask = seenMask or 0x40
                    }
                    7 -> {
                        selected = input.decodeBooleanElement(descriptor, 7)
                        seenMask = seenMask or 0x80
                    }
                    8 -> {
                        highlighted = input.decodeBooleanElement(descriptor, 8)
                        seenMask = seenMask or 0x100
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // The structure is closed before the object is built, so the decoder has consumed the
        // whole element by the time construction runs.
        input.endStructure(descriptor)
        // The mask, not whether name or bounds is null, tells the constructor which elements were
        // present.
        return ListedTable(seenMask, name, schema, address, bounds, screenBounds, columns, parts, selected, highlighted, null)
    }
    override fun childSerializers(): Array<KSerializer<*>> {
        val lazyArgs = ListedTable.cachedChildSerializers()
        // The order here has to match the element indexes 0 to 8; schema and address are wrapped
        // as nullable, matching their decode calls.
        return arrayOf(StringSerializer, StringSerializer.nullable, AddressSerializer.nullable, DiagramRectSerializer, ScreenBoundsSerializer, lazyArgs[5].value, lazyArgs[6].value, BooleanSerializer, BooleanSerializer)
    }
}
