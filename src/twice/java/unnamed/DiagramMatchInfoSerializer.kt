/*
 * Converts DiagramMatchInfo to and from any kotlinx.serialization format through a descriptor of
 * thirteen named elements, some carrying AiToolDescription text for AI tools. The init block
 * builds that descriptor once, and its element order fixes the indices that deserialize and
 * childSerializers rely on. serialize brackets DiagramMatchInfo.writeSelf between beginStructure
 * and endStructure. deserialize reads the elements either in fixed order or by index, records each
 * one read as a bit in a mask, and passes that mask together with the values to the
 * DiagramMatchInfo constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(InternalSerializationApi::class)

package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.DiagramElementKind
import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.RoutingStatus
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.DiagramRect
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenPoint
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramMatchInfo
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Serializer for [DiagramMatchInfo]; its elements carry the descriptions shown to AI tools.
 */
object DiagramMatchInfoSerializer : GeneratedSerializer<DiagramMatchInfo> {
    /**
     * Assigned only in init and used by every encode and decode call, so element indices
     * everywhere must match the order of addElement calls below.
     */
    override val descriptor: SerialDescriptor

    init {
        // The count of 13 must equal the number of addElement calls; index 0 is kind and index 12
        // is address.
        val serialDescriptor = PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramMatchInfo",
            this,
            13
        )
        // The false flag marks the element as required; kind gets no description because the next
        // annotation is pushed only after name is added.
        serialDescriptor.addElement("kind", false)
        serialDescriptor.addElement("name", false)
        // pushAnnotation attaches to the most recently added element, so this text describes name,
        // not modelBounds.
        serialDescriptor.pushAnnotation(
            AiToolDescription("Exact name of the table, column, foreign key or group; first text line of a callout or shape")
        )
        serialDescriptor.addElement("modelBounds", false)
        serialDescriptor.pushAnnotation(AiToolDescription("Bounds in diagram coordinates, independent of zoom and scroll"))
        // screenBounds is followed directly by another addElement, so it carries no description.
        serialDescriptor.addElement("screenBounds", false)
        serialDescriptor.addElement("clickPoint", false)
        serialDescriptor.pushAnnotation(
            AiToolDescription(
                "Screen point a click lands on: the center of the addressed part, " +
                    "or a point on a relation's line"
            )
        )
        serialDescriptor.addElement("visible", false)
        serialDescriptor.pushAnnotation(AiToolDescription("Whether the element lies in the part of the diagram the pane shows"))
        serialDescriptor.addElement("clickable", false)
        serialDescriptor.pushAnnotation(
            AiToolDescription(
                "Whether a click at clickPoint reaches this element: " +
                    "false if another element is hit at every point tried (reason names it), " +
                    "or at a zoom that does not draw columns or relation lines"
            )
        )
        // reason is the only element flagged optional, so input may leave it out; it is also the
        // only element decoded as nullable.
        serialDescriptor.addElement("reason", true)
        serialDescriptor.pushAnnotation(AiToolDescription("Why a click cannot reach the element; absent if clickable"))
        serialDescriptor.addElement("selected", false)
        serialDescriptor.pushAnnotation(AiToolDescription("Whether the pane's selection holds it"))
        serialDescriptor.addElement("highlighted", false)
        serialDescriptor.pushAnnotation(AiToolDescription("Whether the pane highlights it"))
        serialDescriptor.addElement("zoom", false)
        serialDescriptor.pushAnnotation(AiToolDescription("Pane zoom; 1.0 is unscaled"))
        // routing's serializer comes from DiagramMatchInfo.childSerializers at index 11, the same
        // as kind's at index 0.
        serialDescriptor.addElement("routing", false)
        serialDescriptor.pushAnnotation(
            AiToolDescription(
                "Router status; a relation line is " +
                    "clickable only under CONNECTED_ALL or CONNECTED_SOME"
            )
        )
        serialDescriptor.addElement("address", false)
        serialDescriptor.pushAnnotation(
            AiToolDescription(
                "The target normalized, with diagram as the resolved id path and schema filled in; " +
                    "reuse it so later calls stay unambiguous"
            )
        )
        // pushClassAnnotation marks the whole class with AiToolSchema rather than the last
        // element, address.
        serialDescriptor.pushClassAnnotation(AiToolSchema())
        descriptor = serialDescriptor
    }

    /**
     * Element writing is left to DiagramMatchInfo.writeSelf; this method only opens and closes the
     * structure around it.
     */
    override fun serialize(encoder: Encoder, value: DiagramMatchInfo) {
        val composite = encoder.beginStructure(descriptor)
        DiagramMatchInfo.writeSelf(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): DiagramMatchInfo {
        // Stays true until the index loop meets DECODE_DONE; the sequential branch never reads it.
        var decoding = true
        // Bit i is set when element i is read; all thirteen present gives 0x1FFF, and an input
        // without reason gives 0x1F7F, because bit 0x80 stays clear.
        var seen = 0
        var kind: DiagramElementKind? = null
        var name: String? = null
        var modelBounds: DiagramRect? = null
        var screenBounds: ScreenBounds? = null
        var clickPoint: ScreenPoint? = null
        // Primitive fields start at false or 0.0, so only the mask tells a missing value apart
        // from a decoded false or zero.
        var visible = false
        var clickable = false
        var reason: String? = null
        var selected = false
        var highlighted = false
        var zoom = 0.0
        var routing: RoutingStatus? = null
        var address: Address? = null
        val composite = decoder.beginStructure(descriptor)
        // Entries 0 and 11 are read through .value and cast to the kind and routing
        // deserialization strategies.
        val childSerializers = DiagramMatchInfo.childSerializers()
        // When the decoder says the elements come in index order, each element is read exactly
        // once without asking for indices.
        if (composite.decodeSequentially()) {
            // The previous value, null here, is passed as the old value that
            // decodeSerializableElement may merge into.
            kind = composite.decodeSerializableElement(
                descriptor, 0, childSerializers[0].value as DeserializationStrategy<DiagramElementKind>, kind
            )
            seen = seen or 1
            name = composite.decodeStringElement(descriptor, 1)
            seen = seen or 2
            modelBounds = composite.decodeSerializableElement(descriptor, 2, DiagramRectSerializer, modelBounds)
            seen = seen or 4
            screenBounds = composite.decodeSerializableElement(descriptor, 3, ScreenBoundsSerializer, screenBounds)
            seen = seen or 8
            clickPoint = composite.decodeSerializableElement(descriptor, 4, ScreenPointSerializer, clickPoint)
            seen = seen or 0x10
            visible = composite.decodeBooleanElement(descriptor, 5)
            seen = seen or 0x20
            clickable = composite.decodeBooleanElement(descriptor, 6)
            seen = seen or 0x40
            // Decoded as nullable, so an explicit null in the input leaves reason null while still
            // setting its bit.
            reason = composite.decodeNullableSerializableElement(descriptor, 7, StringSerializer, reason)
            seen = seen or 0x80
            selected = composite.decodeBooleanElement(descriptor, 8)
            seen = seen or 0x100
            highlighted = composite.decodeBooleanElement(descriptor, 9)
            seen = seen or 0x200
            zoom = composite.decodeDoubleElement(descriptor, 10)
            seen = seen or 0x400
            routing = composite.decodeSerializableElement(
                descriptor, 11, childSerializers[11].value as DeserializationStrategy<RoutingStatus>, routing
            )
            seen = seen or 0x800
            address = composite.decodeSerializableElement(descriptor, 12, AddressSerializer, address)
            seen = seen or 0x1000
        } else {
            // Elements may arrive in any order; a repeated index overwrites the earlier value, and
            // setting its bit again leaves the mask unchanged.
            while (decoding) {
                // An index outside 0 to 12 makes the else branch throw UnknownFieldException.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        kind = composite.decodeSerializableElement(
                            descriptor, 0, childSerializers[0].value as DeserializationStrategy<DiagramElementKind>, kind
                        )
                        seen = seen or 1
                    }
                    1 -> {
                        name = composite.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        modelBounds = composite.decodeSerializableElement(descriptor, 2, DiagramRectSerializer, modelBounds)
                        seen = seen or 4
                    }
                    3 -> {
                        screenBounds = composite.decodeSerializableElement(descriptor, 3, ScreenBoundsSerializer, screenBounds)
                        seen = seen or 8
                    }
                    4 -> {
                        clickPoint = composite.decodeSerializableElement(descriptor, 4, ScreenPointSerializer, clickPoint)
                        seen = seen or 0x10
                    }
                    5 -> {
                        visible = composite.decodeBooleanElement(descriptor, 5)
                        seen = seen or 0x20
                    }
                    6 -> {
                        clickable = composite.decodeBooleanElement(descriptor, 6)
                        seen = seen or 0x40
                    }
                    7 -> {
                        // reason is decoded here only when the input names it; otherwise the local
                        // stays null and bit 0x80 stays clear.
                        reason = composite.decodeNullableSerializableElement(descriptor, 7, StringSerializer, reason)
                        seen = seen or 0x80
                    }
                    8 -> {
                        selected = composite.decodeBooleanElement(descriptor, 8)
                        seen = seen or 0x100
                    }
                    9 -> {
                        highlighted = composite.decodeBooleanElement(descriptor, 9)
                        seen = seen or 0x200
                    }
                    10 -> {
                        zoom = composite.decodeDoubleElement(descriptor, 10)
                        seen = seen or 0x400
                    }
                    11 -> {
                        routing = composite.decodeSerializableElement(
                            descriptor, 11, childSerializers[11].value as DeserializationStrategy<RoutingStatus>, routing
                        )
                        seen = seen or 0x800
                    }
                    12 -> {
                        address = composite.decodeSerializableElement(descriptor, 12, AddressSerializer, address)
                        seen = seen or 0x1000
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Ends the structure only after every element has been read, in either branch.
        composite.endStructure(descriptor)
        // The arguments follow descriptor order after the leading mask, and the last argument is
        // passed as null.
        return DiagramMatchInfo(
            seen, kind, name, modelBounds, screenBounds, clickPoint, visible, clickable,
            reason, selected, highlighted, zoom, routing, address, null
        )
    }

    /**
     * Array positions must match the element indices; reason uses the nullable string serializer,
     * and kind and routing reuse DiagramMatchInfo's own entries.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val childSerializers = DiagramMatchInfo.childSerializers()
        return arrayOf(
            childSerializers[0].value,
            StringSerializer,
            DiagramRectSerializer,
            ScreenBoundsSerializer,
            ScreenPointSerializer,
            BooleanSerializer,
            BooleanSerializer,
            StringSerializer.nullable,
            BooleanSerializer,
            BooleanSerializer,
            DoubleSerializer,
            childSerializers[11].value,
            AddressSerializer
        )
    }
}
