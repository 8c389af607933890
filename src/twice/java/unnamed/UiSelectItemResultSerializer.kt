/*
 * Serializes UiSelectItemResult with kotlinx.serialization. The descriptor fixes nine elements,
 * indices 0 to 8, with their tool descriptions. Encoding goes through
 * UiSelectItemResult.writeSelf. Decoding collects values into placeholders, tracks arrivals in a
 * nine-bit mask and builds the result through its constructor. The descriptor, childSerializers
 * and both decoding branches rely on the same index order, so a change to one must be made in all.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiSelectItemResult
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * [GeneratedSerializer] for the @Serializable class UiSelectItemResult.
 */
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
public object UiSelectItemResultSerializer : GeneratedSerializer<UiSelectItemResult> {
	/**
	 * Of the nine elements only windows, index 5, is required. Every pushAnnotation attaches to
	 * the most recently added element.
	 */
	override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiSelectItemResult", this, 9)
		.apply {
			addElement("selected", isOptional = true)
			pushAnnotation(AiToolDescriptionAnnotation("Display text of the selected item; absent for a CheckComboBox, and if windows.blockedOn is set"))
			addElement("index", isOptional = true)
			pushAnnotation(AiToolDescriptionAnnotation("0-based position of the selected item; absent for a CheckComboBox, and if windows.blockedOn is set"))
			addElement("checked", isOptional = true)
			pushAnnotation(AiToolDescriptionAnnotation("For a CheckComboBox: the display texts of every item checked after the call, in item order; absent for every other target, and if windows.blockedOn is set"))
			addElement("path", isOptional = true)
			pushAnnotation(AiToolDescriptionAnnotation("Id path of the control; absent if windows.blockedOn is set"))
			addElement("selectedThrough", isOptional = true)
			pushAnnotation(AiToolDescriptionAnnotation("While a session records: \"popup\" where the control's popup was opened and the item clicked in it, or \"model\" where the selection model selected instead, because the popup route could not run or did not select the item; absent otherwise, and if windows.blockedOn is set"))
			// Added before windows, so this annotation lands on selectedThrough, which then
			// carries two annotations. windows gets none.
			pushAnnotation(CleanupFieldsAnnotation())
			addElement("windows", isOptional = false)
			addElement("idle", isOptional = true)
			pushAnnotation(AiToolDescriptionAnnotation("Whether the app went idle within the wait after the action; if false, pending says what still ran, and wait_until_idle waits on"))
			addElement("pending", isOptional = true)
			pushAnnotation(AiToolDescriptionAnnotation("What still ran, or ran last before a quiet stretch, in wait_until_idle's forms; absent if idle"))
			addElement("openedWindowTree", isOptional = true)
			pushAnnotation(AiToolDescriptionAnnotation("Where a window opened: its tree as ui_get_scene_graph answers it with its defaults, one entry per window: the modal window on top where the call opened it, otherwise every window the call opened that still shows, popups aside. Absent where none did, or with returnOpenedWindowTree false"))
			// Attaches AiToolModelAnnotation to the class, not to openedWindowTree.
			pushClassAnnotation(AiToolModelAnnotation())
		}

	override fun childSerializers(): Array<KSerializer<*>> {
		// checked, pending and openedWindowTree, indices 2, 7 and 8, take their list serializers
		// lazily from the class. windows uses WindowsChangedSerializer directly and is the one
		// non-nullable child.
		val serializers: Array<Lazy<KSerializer<Any>>> = UiSelectItemResult.lazyChildSerializers()
		return arrayOf(
			StringSerializer.nullable,
			IntSerializer.nullable,
			serializers[2].value.nullable,
			StringSerializer.nullable,
			StringSerializer.nullable,
			WindowsChangedSerializer,
			BooleanSerializer.nullable,
			serializers[7].value.nullable,
			serializers[8].value.nullable,
		)
	}

	/**
	 * Field writing is left to writeSelf with this descriptor, keeping encoding and decoding on
	 * the same indices.
	 */
	public override fun serialize(encoder: Encoder, `value`: UiSelectItemResult) {
		val composite: CompositeEncoder = encoder.beginStructure(descriptor)
		UiSelectItemResult.writeSelf(value, composite, descriptor)
		composite.endStructure(descriptor)
	}

	/**
	 * seen gets bit n for element n, up to 0x100 for openedWindowTree. For example, a result with
	 * selected, path and windows yields 1 or 8 or 0x20, which is 0x29.
	 */
	public override fun deserialize(decoder: Decoder): UiSelectItemResult {
		var group: Boolean = true
		var seen: Int = 0
		var selected: String? = null
		var index: Int? = null
		var checked: List<String>? = null
		var path: String? = null
		var selectedThrough: String? = null
		// windows stays null unless its element is read. The mask's 0x20 bit tells the constructor
		// whether it arrived.
		var windows: WindowsChanged? = null
		var idle: Boolean? = null
		// pending and openedWindowTree are held as List<*>, because their element types come only
		// from the lazy serializers.
		var pending: List<*>? = null
		var openedWindowTree: List<*>? = null
		val composite: CompositeDecoder = decoder.beginStructure(descriptor)
		val serializers: Array<Lazy<KSerializer<Any>>> = UiSelectItemResult.lazyChildSerializers()
		// In sequential mode all nine elements are read in index order, leaving seen at 0x1FF.
		if (composite.decodeSequentially()) {
			selected = composite.decodeNullableSerializableElement(descriptor, 0, StringSerializer, selected)
			seen = seen or 1
			index = composite.decodeNullableSerializableElement(descriptor, 1, IntSerializer, index)
			seen = seen or 2
			// An unchecked cast back from Any, because the lazy serializer is typed
			// KSerializer<Any>.
			checked = composite.decodeNullableSerializableElement(descriptor, 2, serializers[2].value, checked) as List<String>?
			seen = seen or 4
			path = composite.decodeNullableSerializableElement(descriptor, 3, StringSerializer, path)
			seen = seen or 8
			selectedThrough = composite.decodeNullableSerializableElement(descriptor, 4, StringSerializer, selectedThrough)
			seen = seen or 0x10
			windows = composite.decodeSerializableElement(descriptor, 5, WindowsChangedSerializer, windows)
			seen = seen or 0x20
			idle = composite.decodeNullableSerializableElement(descriptor, 6, BooleanSerializer, idle)
			seen = seen or 0x40
			pending = composite.decodeNullableSerializableElement(descriptor, 7, serializers[7].value, pending) as List<*>?
			seen = seen or 0x80
			openedWindowTree = composite.decodeNullableSerializableElement(descriptor, 8, serializers[8].value, openedWindowTree) as List<*>?
			seen = seen or 0x100
		} else {
			// Keyed decoding takes elements in any order until DECODE_DONE. A repeated index
			// overwrites the earlier value, and an unknown one throws UnknownFieldException.
			while (group) {
				when (val i: Int = composite.decodeElementIndex(descriptor)) {
					CompositeDecoder.DECODE_DONE -> group = false
					0 -> {
						selected = composite.decodeNullableSerializableElement(descriptor, 0, StringSerializer, selected)
						seen = seen or 1
					}
					1 -> {
						index = composite.decodeNullableSerializableElement(descriptor, 1, IntSerializer, index)
						seen = seen or 2
					}
					2 -> {
						checked = composite.decodeNullableSerializableElement(descriptor, 2, serializers[2].value, checked) as List<String>?
						seen = seen or 4
					}
					3 -> {
						path = composite.decodeNullableSerializableElement(descriptor, 3, StringSerializer, path)
						seen = seen or 8
					}
					4 -> {
						selectedThrough = composite.decodeNullableSerializableElement(descriptor, 4, StringSerializer, selectedThrough)
						seen = seen or 0x10
					}
					5 -> {
						windows = composite.decodeSerializableElement(descriptor, 5, WindowsChangedSerializer, windows)
						seen = seen or 0x20
					}
					6 -> {
						idle = composite.decodeNullableSerializableElement(descriptor, 6, BooleanSerializer, idle)
						seen = seen or 0x40
					}
					7 -> {
						pending = composite.decodeNullableSerializableElement(descriptor, 7, serializers[7].value, pending) as List<*>?
						seen = seen or 0x80
					}
					8 -> {
						openedWindowTree = composite.decodeNullableSerializableElement(descriptor, 8, serializers[8].value, openedWindowTree) as List<*>?
						seen = seen or 0x100
					}
					else -> throw UnknownFieldException(i)
				}
			}
		}
		// The structure is closed only after every element has been consumed.
		composite.endStructure(descriptor)
		// The constructor receives the mask, all nine values and a trailing null.
		return UiSelectItemResult(seen, selected, index, checked, path, selectedThrough, windows, idle, pending, openedWindowTree, null)
	}
}
