/*
 * Converts UiInvokeActionResult to and from kotlinx.serialization form with six elements: fired,
 * path, windows, idle, pending and openedWindowTree. Writing delegates to the class's
 * write$Self$puppet function. Reading fills one local per element and sets one bit in a mask for
 * each element seen, and the constructor receives the mask together with the values. The
 * descriptor attaches AiToolDescription texts for tool callers to every element but windows.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.FiredThrough
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiInvokeActionResult

import kotlinx.serialization.DeserializationStrategy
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

@Deprecated("This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
public object UiInvokeActionResultSerializer : GeneratedSerializer<UiInvokeActionResult> {
	/**
	 * windows is added with false, which makes it the only element not marked optional, and no
	 * description is pushed for it.
	 */
	override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiInvokeActionResult", this, 6).apply {
		addElement("fired", true)
		pushAnnotation(AiToolDescription("MOUSE (clicked), FIRE (a menu item, or a control a click does not run), SELECT (a tab) or SHOW (a popup opened); absent if windows.blockedOn is set"))
		addElement("path", true)
		pushAnnotation(AiToolDescription("Id path of what was fired; for an item named by labels, the path of its menu bar, menu button or context-menu node, plus the item's id if any, and empty for an id-less item of a context menu over no node. Absent if windows.blockedOn is set"))
		addElement("windows", false)
		addElement("idle", true)
		pushAnnotation(AiToolDescription("Whether the app went idle within the wait after the action; if false, pending says what still ran, and wait_until_idle waits on"))
		addElement("pending", true)
		pushAnnotation(AiToolDescription("What still ran, or ran last before a quiet stretch, in wait_until_idle's forms; absent if idle"))
		addElement("openedWindowTree", true)
		pushAnnotation(AiToolDescription("Where a window opened: its tree as ui_get_scene_graph answers it with its defaults, one entry per window: the modal window on top where the call opened it, otherwise every window the call opened that still shows, popups aside. Absent where none did, or with returnOpenedWindowTree false"))
		pushClassAnnotation(AiToolModelAnnotation27())
	}

	public override fun serialize(encoder: Encoder, `value`: UiInvokeActionResult): Unit {
		val descriptor = descriptor
		val output = encoder.beginStructure(descriptor)
		UiInvokeActionResult.`write$Self$puppet`(value, output, descriptor)
		output.endStructure(descriptor)
	}

	public override fun deserialize(decoder: Decoder): UiInvokeActionResult {
		val descriptor = descriptor
		// The bits run 0b1 for fired up to 0b100000 for openedWindowTree, so an answer holding
		// only windows and idle gives 0b1100.
		var bitMask0 = 0
		var local0: FiredThrough? = null
		var local1: String? = null
		var local2: WindowsChanged? = null
		// idle is a nullable Boolean, so a missing or null idle stays distinct from false, unlike
		// returnOpenedWindowTree in the arguments.
		var local3: Boolean? = null
		var local4: List<String>? = null
		var local5: List<String>? = null
		val input = decoder.beginStructure(descriptor)
		// Indexes 0, 4 and 5 (fired, pending and openedWindowTree) take their serializers from
		// this lazily held array.
		val readAll = UiInvokeActionResult.serializers
		if (input.decodeSequentially()) {
			local0 = input.decodeNullableSerializableElement(descriptor, 0, readAll[0].value as DeserializationStrategy<FiredThrough?>, local0)
			bitMask0 = bitMask0 or 0b1
			local1 = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer, local1)
			bitMask0 = bitMask0 or 0b10
			// windows is decoded without null, through WindowsChangedSerializer directly.
			local2 = input.decodeSerializableElement(descriptor, 2, WindowsChangedSerializer, local2)
			bitMask0 = bitMask0 or 0b100
			local3 = input.decodeNullableSerializableElement(descriptor, 3, BooleanSerializer, local3)
			bitMask0 = bitMask0 or 0b1000
			local4 = input.decodeNullableSerializableElement(descriptor, 4, readAll[4].value as DeserializationStrategy<List<String>?>, local4)
			bitMask0 = bitMask0 or 0b10000
			local5 = input.decodeNullableSerializableElement(descriptor, 5, readAll[5].value as DeserializationStrategy<List<String>?>, local5)
			bitMask0 = bitMask0 or 0b100000
		} else {
			var index = 0
			loop@while (index != -1) {
				// -1 ends the loop, and any index above 5 throws UnknownFieldException.
				index = input.decodeElementIndex(descriptor)
				when(index) {
					-1 -> break@loop
					0 -> {
						local0 = input.decodeNullableSerializableElement(descriptor, 0, readAll[0].value as DeserializationStrategy<FiredThrough?>, local0)
						bitMask0 = bitMask0 or 0b1
					}
					1 -> {
						local1 = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer, local1)
						bitMask0 = bitMask0 or 0b10
					}
					2 -> {
						local2 = input.decodeSerializableElement(descriptor, 2, WindowsChangedSerializer, local2)
						bitMask0 = bitMask0 or 0b100
					}
					3 -> {
						local3 = input.decodeNullableSerializableElement(descriptor, 3, BooleanSerializer, local3)
						bitMask0 = bitMask0 or 0b1000
					}
					4 -> {
						local4 = input.decodeNullableSerializableElement(descriptor, 4, readAll[4].value as DeserializationStrategy<List<String>?>, local4)
						bitMask0 = bitMask0 or 0b10000
					}
					5 -> {
						local5 = input.decodeNullableSerializableElement(descriptor, 5, readAll[5].value as DeserializationStrategy<List<String>?>, local5)
						bitMask0 = bitMask0 or 0b100000
					}
					else -> throw UnknownFieldException(index)
				}
			}
		}
		input.endStructure(descriptor)
		// The values follow bitMask0 in descriptor order, from fired through openedWindowTree.
		return UiInvokeActionResult(bitMask0, local0, local1, local2, local3, local4, local5, null)
	}

	/**
	 * The order matches the descriptor; windows is the only entry not wrapped in nullable, in line
	 * with its non-null decoding.
	 */
	public override fun childSerializers(): Array<KSerializer<*>> {
		val readAll = UiInvokeActionResult.serializers
		return arrayOf((readAll[0].value as KSerializer<*>).nullable,
				StringSerializer.nullable,
				WindowsChangedSerializer,
				BooleanSerializer.nullable,
				(readAll[4].value as KSerializer<*>).nullable,
				(readAll[5].value as KSerializer<*>).nullable)
	}
}
