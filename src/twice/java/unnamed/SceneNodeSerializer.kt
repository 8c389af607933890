/*
 * Turns a SceneNode to and from any kotlinx.serialization format as 17 named fields, each carrying
 * its AiToolDescription on the descriptor. The descriptor, childSerializers and both decode paths
 * list the fields in one shared order, so index n means the same field everywhere, and bit 1 shl n
 * marks that field as read. Writing is handed to SceneNode.write between beginStructure and
 * endStructure. Reading gathers each field into a local, records it in the seen mask, and passes
 * the mask and the locals to SceneNode's constructor. Children are SceneNodes again, so one node
 * can carry a nested tree of any depth.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.find.SceneRole
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import com.alravia.dbschema.ai.mcp.puppet.screen.scene.PartAddress
import com.alravia.dbschema.ai.mcp.puppet.screen.scene.SceneNode
import com.alravia.dbschema.ai.mcp.puppet.screen.scene.ViewCellAddress

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * The opt-ins are needed because PluginGeneratedSerialDescriptor and GeneratedSerializer are
 * internal kotlinx.serialization API. The suppression covers the casts of the loosely typed lazy
 * serializers below.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
object SceneNodeSerializer : GeneratedSerializer<SceneNode> {
    
    /**
     * The name is SceneNode's full class name, and the count, 17, must equal the addElement calls
     * below. The second argument of addElement marks an element optional. Each pushAnnotation
     * attaches to the element added just before it, so an element and its description must stay
     * next to each other.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.screen.scene.SceneNode", this, 17).apply {
    addElement("path",true)
    pushAnnotation(AiToolDescription("The shortest id path that names this node alone across every window, to copy into a target's id; absent for a node with no id, and for one no path names alone"))
    addElement("id",true)
    pushAnnotation(AiToolDescription("The node's own id; absent where it carries none"))
    // role is the only element added with false, which makes it the one field a reader must find.
    addElement("role",false)
    pushAnnotation(AiToolDescription("The kind of node, one per control class; PANE for any other container and NODE for anything else"))
    addElement("text",true)
    pushAnnotation(AiToolDescription("What the node shows: a labeled control's text, a tab's or a column's title, a web view's document title; absent where the node shows no text of its own"))
    addElement("value",true)
    pushAnnotation(AiToolDescription("What the node holds: a text input's text, a combo box's or choice box's selected item, a check combo box's checked items joined by \", \", a spinner's or slider's value, a date or color picker's value, an editor's line count; absent for a node that holds no value"))
    addElement("enabled",true)
    pushAnnotation(AiToolDescription("Whether the node takes input: false when it or an ancestor is disabled; absent when true"))
    addElement("visible",true)
    pushAnnotation(AiToolDescription("Whether the node and every ancestor above it are visible; absent when true"))
    addElement("focused",true)
    pushAnnotation(AiToolDescription("Whether the node holds the keyboard focus; absent when false"))
    addElement("selected",true)
    pushAnnotation(AiToolDescription("For a check box, a toggle or radio button, a tab, and a cell of a view: whether it is selected; absent for every other node"))
    addElement("expanded",true)
    pushAnnotation(AiToolDescription("For a titled pane: whether it is expanded; absent for every other node"))
    addElement("bounds",true)
    pushAnnotation(AiToolDescription("The node's rectangle in screen coordinates, present only when the call asked for bounds; absent as well for a tab or a column whose header is not laid out yet"))
    addElement("cell",true)
    pushAnnotation(AiToolDescription("For a rendered row or cell of a view, and for the one control that a cell draws: the cell address that names it, to copy into a target; absent for every other node"))
    addElement("itemCount",true)
    pushAnnotation(AiToolDescription("For a list, table, tree or tree table: how many rows it has, which the rendered rows listed below it are a window onto; for a combo box or a choice box, how many items it has; absent for every other node"))
    addElement("arrow",true)
    pushAnnotation(AiToolDescription("For a split menu button: the address of its arrow, to copy into a target to open its popup, where a click on the rest of the button runs its action; absent for every other node, and for a split button that no path names"))
    addElement("items",true)
    pushAnnotation(AiToolDescription("For a combo box or a choice box: the display text of its items, the first 50 of them, which itemCount gives the total of; absent for every other node"))
    addElement("truncated",true)
    pushAnnotation(AiToolDescription("True when this node has nodes below it that depth cut off, so children is absent although the node is not a leaf; absent when false"))
    addElement("children",true)
    pushAnnotation(AiToolDescription("The nodes below this one, in the order the scene holds them; absent when there are none"))
    // Attaches AiToolModel to the SceneNode type as a whole rather than to the last element added.
    pushClassAnnotation(AiToolModel())
    }
    
    /**
     * Returns one serializer per element, in descriptor order. Entries 2, 14 and 16 (role, items,
     * children) come from SceneNode's lazily built table; the rest are built-in serializers,
     * wrapped in nullable wherever the field may be null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
    // The table is indexed like the descriptor, so lazies[14] is the serializer for items; only
    // indexes 2, 14 and 16 are read from it.
    val lazies = SceneNode.getChildSerializers()
    // items is cast to KSerializer<Any> because the nullable extension accepts only a serializer
    // of a non-null type. children's entry is used without nullable, matching its decode below
    // with a List<SceneNode>? strategy.
    return arrayOf<KSerializer<*>>(
    StringSerializer.nullable,
    StringSerializer.nullable,
    lazies[2].value,
    StringSerializer.nullable,
    StringSerializer.nullable,
    BooleanSerializer,
    BooleanSerializer,
    BooleanSerializer,
    BooleanSerializer.nullable,
    BooleanSerializer.nullable,
    ScreenBoundsSerializer.nullable,
    ViewCellAddressSerializer.nullable,
    IntSerializer.nullable,
    PartAddressSerializer.nullable,
    (lazies[14].value as KSerializer<Any>).nullable,
    BooleanSerializer,
    lazies[16].value,
    )
    }
    
    /**
     * Opens the structure with this descriptor, lets SceneNode.write emit the fields, then closes
     * it; endStructure has to follow write so the format can finish the object.
     */
    override fun serialize(encoder: Encoder, value: SceneNode) {
    val compositeOutput = encoder.beginStructure(descriptor)
    SceneNode.write(value, compositeOutput, descriptor)
    compositeOutput.endStructure(descriptor)
    }
    
    /**
     * Reads each field into a local typed like its constructor parameter and sets that field's bit
     * in seen. After endStructure it builds the node from the mask and the locals. A field that is
     * never read keeps the placeholder it starts with here.
     */
    override fun deserialize(decoder: Decoder): SceneNode {
    var done = false
    var seen = 0
    var path: String? = null
    var id: String? = null
    var role: SceneRole? = null
    var text: String? = null
    var value: String? = null
    // enabled and visible start false even though their absent value is true. With bit 0x20 clear,
    // the mask, not this false, decides enabled.
    var enabled: Boolean = false
    var visible: Boolean = false
    var focused: Boolean = false
    var selected: Boolean? = null
    var expanded: Boolean? = null
    var bounds: ScreenBounds? = null
    var cell: ViewCellAddress? = null
    var itemCount: Int? = null
    var arrow: PartAddress? = null
    var items: List<String>? = null
    var truncated: Boolean = false
    var children: List<SceneNode>? = null
    val compositeInput = decoder.beginStructure(descriptor)
    val lazies = SceneNode.getChildSerializers()
    // decodeSequentially returns true only for a format that promises every element in descriptor
    // order. This branch therefore reads indexes 0 to 16 once each without asking for an index;
    // any other format takes the loop below.
    if (compositeInput.decodeSequentially()) {
    path = compositeInput.decodeNullableSerializableElement(descriptor, 0, StringSerializer, path)
    // Bit n of seen is 1 shl n for element n: path is 0x1, role 0x4, arrow 0x2000 and children
    // 0x10000. After all 17 fields are read, seen is 0x1FFFF.
    seen = seen or 0x00000001
    id = compositeInput.decodeNullableSerializableElement(descriptor, 1, StringSerializer, id)
    seen = seen or 0x00000002
    // role is read with the non-nullable call because the field may not be null.
    role = compositeInput.decodeSerializableElement(descriptor, 2, lazies[2].value as DeserializationStrategy<SceneRole>, role)
    seen = seen or 0x00000004
    text = compositeInput.decodeNullableSerializableElement(descriptor, 3, StringSerializer, text)
    seen = seen or 0x00000008
    value = compositeInput.decodeNullableSerializableElement(descriptor, 4, StringSerializer, value)
    seen = seen or 0x00000010
    enabled = compositeInput.decodeBooleanElement(descriptor, 5)
    seen = seen or 0x00000020
    visible = compositeInput.decodeBooleanElement(descriptor, 6)
    seen = seen or 0x00000040
    focused = compositeInput.decodeBooleanElement(descriptor, 7)
    seen = seen or 0x00000080
    selected = compositeInput.decodeNullableSerializableElement(descriptor, 8, BooleanSerializer, selected)
    seen = seen or 0x00000100
    expanded = compositeInput.decodeNullableSerializableElement(descriptor, 9, BooleanSerializer, expanded)
    seen = seen or 0x00000200
    bounds = compositeInput.decodeNullableSerializableElement(descriptor, 10, ScreenBoundsSerializer, bounds)
    seen = seen or 0x00000400
    cell = compositeInput.decodeNullableSerializableElement(descriptor, 11, ViewCellAddressSerializer, cell)
    seen = seen or 0x00000800
    itemCount = compositeInput.decodeNullableSerializableElement(descriptor, 12, IntSerializer, itemCount)
    seen = seen or 0x00001000
    arrow = compositeInput.decodeNullableSerializableElement(descriptor, 13, PartAddressSerializer, arrow)
    seen = seen or 0x00002000
    // The lazy entry is cast back to List<String>; the nullable call handles a null value itself,
    // so the strategy is not wrapped.
    items = compositeInput.decodeNullableSerializableElement(descriptor, 14, lazies[14].value as DeserializationStrategy<List<String>>, items)
    seen = seen or 0x00004000
    truncated = compositeInput.decodeBooleanElement(descriptor, 15)
    seen = seen or 0x00008000
    // children goes through decodeSerializableElement because its strategy is already typed for a
    // nullable list.
    children = compositeInput.decodeSerializableElement(descriptor, 16, lazies[16].value as DeserializationStrategy<List<SceneNode>?>, children)
    seen = seen or 0x00010000
    } else {
    // Asks the decoder for the next field's index until it returns -1. Fields may arrive in any
    // order and in any subset, and each case sets only its own bit. For example, input with only
    // role and text gives seen 0x0C.
    while (!done) {
    val decodingIndex = compositeInput.decodeElementIndex(descriptor)
    // An index outside 0 to 16 raises UnknownFieldException rather than being skipped.
    when (decodingIndex) {
    -1 -> done = true
    0 -> {
    path = compositeInput.decodeNullableSerializableElement(descriptor, 0, StringSerializer, path)
    seen = seen or 0x00000001
    }
    1 -> {
    id = compositeInput.decodeNullableSerializableElement(descriptor, 1, StringSerializer, id)
    seen = seen or 0x00000002
    }
    2 -> {
    role = compositeInput.decodeSerializableElement(descriptor, 2, lazies[2].value as DeserializationStrategy<SceneRole>, role)
    seen = seen or 0x00000004
    }
    3 -> {
    text = compositeInput.decodeNullableSerializableElement(descriptor, 3, StringSerializer, text)
    seen = seen or 0x00000008
    }
    4 -> {
    value = compositeInput.decodeNullableSerializableElement(descriptor, 4, StringSerializer, value)
    seen = seen or 0x00000010
    }
    5 -> {
    enabled = compositeInput.decodeBooleanElement(descriptor, 5)
    seen = seen or 0x00000020
    }
    6 -> {
    visible = compositeInput.decodeBooleanElement(descriptor, 6)
    seen = seen or 0x00000040
    }
    7 -> {
    focused = compositeInput.decodeBooleanElement(descriptor, 7)
    seen = seen or 0x00000080
    }
    8 -> {
    selected = compositeInput.decodeNullableSerializableElement(descriptor, 8, BooleanSerializer, selected)
    seen = seen or 0x00000100
    }
    9 -> {
    expanded = compositeInput.decodeNullableSerializableElement(descriptor, 9, BooleanSerializer, expanded)
    seen = seen or 0x00000200
    }
    10 -> {
    bounds = compositeInput.decodeNullableSerializableElement(descriptor, 10, ScreenBoundsSerializer, bounds)
    seen = seen or 0x00000400
    }
    11 -> {
    cell = compositeInput.decodeNullableSerializableElement(descriptor, 11, ViewCellAddressSerializer, cell)
    seen = seen or 0x00000800
    }
    12 -> {
    itemCount = compositeInput.decodeNullableSerializableElement(descriptor, 12, IntSerializer, itemCount)
    seen = seen or 0x00001000
    }
    13 -> {
    arrow = compositeInput.decodeNullableSerializableElement(descriptor, 13, PartAddressSerializer, arrow)
    seen = seen or 0x00002000
    }
    14 -> {
    items = compositeInput.decodeNullableSerializableElement(descriptor, 14, lazies[14].value as DeserializationStrategy<List<String>>, items)
    seen = seen or 0x00004000
    }
    15 -> {
    truncated = compositeInput.decodeBooleanElement(descriptor, 15)
    seen = seen or 0x00008000
    }
    16 -> {
    children = compositeInput.decodeSerializableElement(descriptor, 16, lazies[16].value as DeserializationStrategy<List<SceneNode>?>, children)
    seen = seen or 0x00010000
    }
    else -> throw UnknownFieldException(decodingIndex)
    }
    }
    }
    // Closes the structure opened above before the node is built, so all reads finish inside it.
    compositeInput.endStructure(descriptor)
    // The seen mask lets the constructor apply defaults for absent fields and reject a missing role
    return SceneNode(
    seen,
    path,
    id,
    role,
    text,
    value,
    enabled,
    visible,
    focused,
    selected,
    expanded,
    bounds,
    cell,
    itemCount,
    arrow,
    items,
    truncated,
    children,
    null,
    )
    }
    
}
