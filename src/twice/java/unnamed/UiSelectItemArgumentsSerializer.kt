/*
 * Serializes UiSelectItemArguments with kotlinx.serialization. The descriptor lists seven elements
 * in a fixed index order, each carrying its tool description. Encoding is handed to
 * UiSelectItemArguments.writeSelf. Decoding fills local placeholders, records in a bitmask which
 * elements arrived, and passes both to the class's constructor. Element indices 0 to 6 must agree
 * across the descriptor, childSerializers and both decoding paths.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiSelectItemArguments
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
 * [GeneratedSerializer] for the @Serializable class UiSelectItemArguments.
 */
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
public object UiSelectItemArgumentsSerializer : GeneratedSerializer<UiSelectItemArguments> {
	/**
	 * Seven elements, indexed 0 to 6 in the order they are added. Only target is required. Each
	 * pushAnnotation attaches to the element added just before it.
	 */
	override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiSelectItemArguments", this, 7)
		.apply {
			addElement("target", isOptional = false)
			pushAnnotation(AiToolDescriptionAnnotation("Node address of the ComboBox, ChoiceBox or CheckComboBox"))
			addElement("element", isOptional = true)
			pushAnnotation(AiToolDescriptionAnnotation("Free text for the log; not used for lookup"))
			addElement("value", isOptional = true)
			pushAnnotation(AiToolDescriptionAnnotation("Display text, as the item shows in the list (else the converter's rendering, or toString()), matched exactly, else case-insensitively if that matches one item"))
			addElement("index", isOptional = true)
			pushAnnotation(AiToolDescriptionAnnotation("0-based position, alone or to pick among the items value matches; one that value does not match is NOT_FOUND"))
			addElement("check", isOptional = true)
			pushAnnotation(AiToolDescriptionAnnotation("CheckComboBox only: the display texts of the items to check, each matched as value is; an item that neither check nor uncheck names keeps its state"))
			addElement("uncheck", isOptional = true)
			pushAnnotation(AiToolDescriptionAnnotation("CheckComboBox only: the display texts of the items to uncheck, each matched as value is"))
			addElement("returnOpenedWindowTree", isOptional = true)
			pushAnnotation(AiToolDescriptionAnnotation("false leaves openedWindowTree out; windows is answered either way"))
			// Puts AiToolModelAnnotation on the class as a whole, not on returnOpenedWindowTree.
			pushClassAnnotation(AiToolModelAnnotation())
		}

	override fun childSerializers(): Array<KSerializer<*>> {
		// The list types of check and uncheck, indices 4 and 5, come lazily from the class. The
		// other child serializers are fixed built-ins in the same index order.
		val serializers: Array<Lazy<KSerializer<Any>>> = UiSelectItemArguments.lazyChildSerializers()
		return arrayOf(
			AddressSerializer,
			StringSerializer.nullable,
			StringSerializer.nullable,
			IntSerializer.nullable,
			serializers[4].value.nullable,
			serializers[5].value.nullable,
			BooleanSerializer,
		)
	}

	/**
	 * Delegates field writing to writeSelf, which receives the same descriptor, so the element
	 * indices match decoding.
	 */
	public override fun serialize(encoder: Encoder, `value`: UiSelectItemArguments) {
		val composite: CompositeEncoder = encoder.beginStructure(descriptor)
		UiSelectItemArguments.writeSelf(value, composite, descriptor)
		composite.endStructure(descriptor)
	}

	/**
	 * Bit n of seen marks that element n was read. For example, input holding only target and
	 * index gives 1 or 8, which is 9. The mask, the values and a trailing null go to the
	 * constructor.
	 */
	public override fun deserialize(decoder: Decoder): UiSelectItemArguments {
		var group: Boolean = true
		var seen: Int = 0
		var target: Address? = null
		var element: String? = null
		var `value`: String? = null
		var index: Int? = null
		var `check`: List<String>? = null
		var uncheck: List<String>? = null
		// Every local starts as a placeholder. An element that never arrives keeps its
		// placeholder, and its bit stays clear.
		var returnOpenedWindowTree: Boolean = false
		val composite: CompositeDecoder = decoder.beginStructure(descriptor)
		val serializers: Array<Lazy<KSerializer<Any>>> = UiSelectItemArguments.lazyChildSerializers()
		// A decoder that reports decodeSequentially reads all seven elements in index order
		// without asking for indices, so every bit is set, 0x7F.
		if (composite.decodeSequentially()) {
			target = composite.decodeSerializableElement(descriptor, 0, AddressSerializer, target)
			seen = seen or 1
			element = composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer, element)
			seen = seen or 2
			`value` = composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer, `value`)
			seen = seen or 4
			index = composite.decodeNullableSerializableElement(descriptor, 3, IntSerializer, index)
			seen = seen or 8
			// The lazy serializer is typed KSerializer<Any>, so the decoded value is cast back to
			// the list type.
			`check` = composite.decodeNullableSerializableElement(descriptor, 4, serializers[4].value, `check`) as List<String>?
			seen = seen or 0x10
			uncheck = composite.decodeNullableSerializableElement(descriptor, 5, serializers[5].value, uncheck) as List<String>?
			seen = seen or 0x20
			returnOpenedWindowTree = composite.decodeBooleanElement(descriptor, 6)
			seen = seen or 0x40
		} else {
			// Otherwise elements arrive in any order until DECODE_DONE. A repeated element is
			// decoded again, its placeholder replaced and its bit set once more. An index outside
			// 0 to 6 throws UnknownFieldException.
			while (group) {
				when (val i: Int = composite.decodeElementIndex(descriptor)) {
					CompositeDecoder.DECODE_DONE -> group = false
					0 -> {
						target = composite.decodeSerializableElement(descriptor, 0, AddressSerializer, target)
						seen = seen or 1
					}
					1 -> {
						element = composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer, element)
						seen = seen or 2
					}
					2 -> {
						`value` = composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer, `value`)
						seen = seen or 4
					}
					3 -> {
						index = composite.decodeNullableSerializableElement(descriptor, 3, IntSerializer, index)
						seen = seen or 8
					}
					4 -> {
						`check` = composite.decodeNullableSerializableElement(descriptor, 4, serializers[4].value, `check`) as List<String>?
						seen = seen or 0x10
					}
					5 -> {
						uncheck = composite.decodeNullableSerializableElement(descriptor, 5, serializers[5].value, uncheck) as List<String>?
						seen = seen or 0x20
					}
					6 -> {
						returnOpenedWindowTree = composite.decodeBooleanElement(descriptor, 6)
						seen = seen or 0x40
					}
					else -> throw UnknownFieldException(i)
				}
			}
		}
		// Closes the structure only once the loop has ended, so the decoder has consumed every
		// element first.
		composite.endStructure(descriptor)
		return UiSelectItemArguments(seen, target, element, `value`, index, `check`, uncheck, returnOpenedWindowTree, null)
	}
}
