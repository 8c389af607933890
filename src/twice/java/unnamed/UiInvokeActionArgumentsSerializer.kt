/*
 * Converts UiInvokeActionArguments to and from kotlinx.serialization form with four optional
 * elements: target address, log text, menu label path and the returnOpenedWindowTree flag. Writing
 * delegates to the class's write function. Reading collects each element into a local and records
 * its presence in a bit mask handed to the constructor. The descriptor also carries an
 * AiToolDescription text for each field, which tool callers see.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiInvokeActionArguments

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
public object UiInvokeActionArgumentsSerializer : GeneratedSerializer<UiInvokeActionArguments> {
	/**
	 * The order of addElement calls fixes the indexes 0 to 3 used in deserialize and
	 * childSerializers, and each pushAnnotation attaches to the element added just before it.
	 */
	override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiInvokeActionArguments", this, 4).apply {
		addElement("target", true)
		pushAnnotation(AiToolDescription("Id path of the control, which is its action id, e.g. \"title-bar file-open\"; reaches menu items, tabs and menu buttons too. Give target or path, not both"))
		addElement("element", true)
		pushAnnotation(AiToolDescription("Free text for the log; not used for lookup"))
		addElement("path", true)
		pushAnnotation(AiToolDescription("For a menu item without an id: its labels from the root, as ui_list_menus reports them in the item's address, e.g. [\"File\", \"Reopen\", \"sakila.dbs\"]. Give target or path, not both"))
		addElement("returnOpenedWindowTree", true)
		pushAnnotation(AiToolDescription("false leaves openedWindowTree out; windows is answered either way"))
		pushClassAnnotation(AiToolModelAnnotation27())
	}

	public override fun serialize(encoder: Encoder, `value`: UiInvokeActionArguments): Unit {
		val descriptor = descriptor
		val output = encoder.beginStructure(descriptor)
		UiInvokeActionArguments.write(value, output, descriptor)
		output.endStructure(descriptor)
	}

	public override fun deserialize(decoder: Decoder): UiInvokeActionArguments {
		val descriptor = descriptor
		// Bit i set means element i was read. Input with only target and returnOpenedWindowTree
		// gives 0b1001, telling the constructor that element and path are absent.
		var bitMask0 = 0
		var local0: Address? = null
		var local1: String? = null
		var local2: List<String>? = null
		// The false start value matters only when bit 0b1000 is set; otherwise the mask marks the
		// flag as not read.
		var local3 = false
		val input = decoder.beginStructure(descriptor)
		// Only index 2, the list of labels, takes its serializer from this lazily held array; the
		// other elements use fixed serializers.
		val readAll = UiInvokeActionArguments.serializers
		// In sequential mode all four elements are read in order and all are marked present; the
		// other branch takes elements in any order until decodeElementIndex gives -1.
		if (input.decodeSequentially()) {
			local0 = input.decodeNullableSerializableElement(descriptor, 0, AddressSerializer, local0)
			bitMask0 = bitMask0 or 0b1
			local1 = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer, local1)
			bitMask0 = bitMask0 or 0b10
			local2 = input.decodeNullableSerializableElement(descriptor, 2, readAll[2].value as DeserializationStrategy<List<String>?>, local2)
			bitMask0 = bitMask0 or 0b100
			local3 = input.decodeBooleanElement(descriptor, 3)
			bitMask0 = bitMask0 or 0b1000
		} else {
			var index = 0
			loop@while (index != -1) {
				index = input.decodeElementIndex(descriptor)
				// An index outside 0 to 3 throws UnknownFieldException rather than being skipped.
				when(index) {
					-1 -> break@loop
					0 -> {
						local0 = input.decodeNullableSerializableElement(descriptor, 0, AddressSerializer, local0)
						bitMask0 = bitMask0 or 0b1
					}
					1 -> {
						local1 = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer, local1)
						bitMask0 = bitMask0 or 0b10
					}
					2 -> {
						local2 = input.decodeNullableSerializableElement(descriptor, 2, readAll[2].value as DeserializationStrategy<List<String>?>, local2)
						bitMask0 = bitMask0 or 0b100
					}
					3 -> {
						local3 = input.decodeBooleanElement(descriptor, 3)
						bitMask0 = bitMask0 or 0b1000
					}
					else -> throw UnknownFieldException(index)
				}
			}
		}
		input.endStructure(descriptor)
		// bitMask0 comes first so the constructor can tell absent elements from ones that were
		// read as null.
		return UiInvokeActionArguments(bitMask0, local0, local1, local2, local3, null)
	}

	/**
	 * The order must match the descriptor; only the boolean is not nullable, because it is read
	 * with decodeBooleanElement.
	 */
	public override fun childSerializers(): Array<KSerializer<*>> {
		val readAll = UiInvokeActionArguments.serializers
		return arrayOf(AddressSerializer.nullable,
				StringSerializer.nullable,
				(readAll[2].value as KSerializer<*>).nullable,
				BooleanSerializer)
	}
}
