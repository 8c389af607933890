/*
 * Converts FlowLineEnd to and from kotlinx.serialization formats through a four-element
 * descriptor: shape, table, schema and address, each optional and nullable. serialize opens a
 * structure and leaves the writing to FlowLineEnd's own write method. deserialize reads the
 * elements either in order or by index, then passes them with a bitmask of what was read to
 * FlowLineEnd's constructor. Each element carries a description and the class carries an
 * AiToolModel annotation, for use by a tool schema built from the descriptor.
 */
@file:OptIn(InternalSerializationApi::class)

package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.FlowLineEnd

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object FlowLineEndSerializer : GeneratedSerializer<FlowLineEnd> {
    /**
     * Elements are added in index order 0 to 3, and each pushAnnotation attaches to the element
     * added just before it, so moving a line pairs a description with the wrong field. The true
     * flag marks the element optional.
     */
    private val serialDesc = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.FlowLineEnd", this, 4).apply {
        addElement("shape", true)
        pushAnnotation(ToolDescriptionAnnotation13("First line of the shape's text; absent where the end is a table or a view"))
        addElement("table", true)
        pushAnnotation(ToolDescriptionAnnotation13("Exact name of the table or view; absent where the end is a shape"))
        addElement("schema", true)
        pushAnnotation(ToolDescriptionAnnotation13("Schema of the table or view, as an address's schema takes it; absent where the end is a shape"))
        addElement("address", true)
        pushAnnotation(ToolDescriptionAnnotation13("Address of the end; absent if the pane has no id path, or while the end has no box on the diagram"))
        pushClassAnnotation(AiToolModel())
    }

    /**
     * The order here must match the descriptor indices; the address goes through
     * AddressSerializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            AddressSerializer.nullable,
        )

    override val descriptor: SerialDescriptor
        get() = serialDesc

    override fun serialize(encoder: Encoder, value: FlowLineEnd) {
        val composite = encoder.beginStructure(FlowLineEndSerializer.descriptor)
        FlowLineEnd.`write$Self$mcp`(value, composite, FlowLineEndSerializer.descriptor)
        composite.endStructure(FlowLineEndSerializer.descriptor)
    }

    override fun deserialize(decoder: Decoder): FlowLineEnd {
        var shape: String? = null
        var table: String? = null
        var schema: String? = null
        var address: Address? = null
        // The mask holds one bit per element read, bit n for element n. Input carrying only table
        // and schema gives 2 or 4 = 6.
        var seenMask = 0
        val composite = decoder.beginStructure(FlowLineEndSerializer.descriptor)
        // A format that reads in order gets all four elements at once, with no index lookup and a
        // null previous value for each.
        if (composite.decodeSequentially()) {
            shape = composite.decodeNullableSerializableElement(FlowLineEndSerializer.descriptor, 0, String.serializer(), null) as String?
            seenMask = seenMask or 1
            table = composite.decodeNullableSerializableElement(FlowLineEndSerializer.descriptor, 1, String.serializer(), null) as String?
            seenMask = seenMask or 2
            schema = composite.decodeNullableSerializableElement(FlowLineEndSerializer.descriptor, 2, String.serializer(), null) as String?
            seenMask = seenMask or 4
            address = composite.decodeNullableSerializableElement(FlowLineEndSerializer.descriptor, 3, AddressSerializer, null) as Address?
            seenMask = seenMask or 8
        } else {
            var decoding = true
            // Otherwise elements may come in any order or be missing. The loop runs until
            // DECODE_DONE, and an index outside 0 to 3 throws UnknownFieldException.
            while (decoding) {
                when (val decodeElementIndex = composite.decodeElementIndex(FlowLineEndSerializer.descriptor)) {
                    CompositeDecoder.DECODE_DONE -> {
                        decoding = false
                    }
                    0 -> {
                        // The value read so far is passed as the previous value, so a repeated
                        // element is decoded again with the earlier value handed in.
                        shape = composite.decodeNullableSerializableElement(FlowLineEndSerializer.descriptor, 0, String.serializer(), shape as Any?) as String?
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        table = composite.decodeNullableSerializableElement(FlowLineEndSerializer.descriptor, 1, String.serializer(), table as Any?) as String?
                        seenMask = seenMask or 2
                    }
                    2 -> {
                        schema = composite.decodeNullableSerializableElement(FlowLineEndSerializer.descriptor, 2, String.serializer(), schema as Any?) as String?
                        seenMask = seenMask or 4
                    }
                    3 -> {
                        address = composite.decodeNullableSerializableElement(FlowLineEndSerializer.descriptor, 3, AddressSerializer, address as Any?) as Address?
                        seenMask = seenMask or 8
                    }
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        composite.endStructure(FlowLineEndSerializer.descriptor)
        // The mask goes first, then the four values in descriptor order. A missing element arrives
        // as null with its bit clear.
        return FlowLineEnd(
            seenMask,
            shape,
            table,
            schema,
            address,
            null
        )
    }
}
