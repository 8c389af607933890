/*
 * Reads and writes Delta for kotlinx.serialization as a seven-element structure in which every
 * element is optional and nullable. write brackets Delta.writeSelf between beginStructure and
 * endStructure. read decodes each element into a local and records in a bit mask which elements
 * arrived. It then hands the values and the mask to Delta's constructor. The descriptor's element
 * order is what ties the element indexes, the mask bits and the childSerializers entries together.
 */
package unnamed

import com.alravia.common_ai.provider.impl.anthropic.http.AnthropicEvent.Delta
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
import kotlinx.serialization.json.JsonObject

@OptIn(InternalSerializationApi::class)
object DeltaSerializer : GeneratedSerializer<Delta> {
	/**
	 * Indexes run from 0 to 6 in this order, and each element's bit is 1 shl index. For example,
	 * type is 1, citation (index 5) is 32 and stop_reason (index 6) is 64. Inserting or reordering
	 * an element shifts its bit, its read branch and its childSerializers slot together.
	 */
	override val descriptor: SerialDescriptor =
		PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.anthropic.http.AnthropicEvent.Delta", this, 7).apply {
			addElement("type", isOptional = true)
			addElement("text", isOptional = true)
			addElement("thinking", isOptional = true)
			addElement("signature", isOptional = true)
			addElement("partial_json", isOptional = true)
			addElement("citation", isOptional = true)
			addElement("stop_reason", isOptional = true)
		}

	fun write(encoder: Encoder, value: Delta) {
		val output: CompositeEncoder = encoder.beginStructure(descriptor)
		Delta.writeSelf(value, output, descriptor)
		output.endStructure(descriptor)
	}

	fun read(decoder: Decoder): Delta {
		var index: Int
		// bit mask of the elements found in the input
		var seen1: Int = 0
		var local2: String? = null
		var local3: String? = null
		var local4: String? = null
		var local5: String? = null
		var local6: String? = null
		// citation is kept as a generic JsonObject, so this serializer does not check its inner
		// shape.
		var local7: JsonObject? = null
		var local8: String? = null
		val input: CompositeDecoder = decoder.beginStructure(descriptor)
		// Sequential mode reads all seven elements in order, and each may decode to null. The mask
		// always ends as 127 (1+2+4+8+16+32+64).
		if (input.decodeSequentially()) {
			local2 = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null) as String?
			seen1 = seen1 or 1
			local3 = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), null) as String?
			seen1 = seen1 or 2
			local4 = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), null) as String?
			seen1 = seen1 or 4
			local5 = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), null) as String?
			seen1 = seen1 or 8
			local6 = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), null) as String?
			seen1 = seen1 or 16
			local7 = input.decodeNullableSerializableElement(descriptor, 5, JsonObject.serializer(), null) as JsonObject?
			seen1 = seen1 or 32
			local8 = input.decodeNullableSerializableElement(descriptor, 6, String.serializer(), null) as String?
			seen1 = seen1 or 64
		} else {
			var cont: Boolean = true
			while (cont) {
				// Elements may arrive in any order or not at all, and absent ones stay null with
				// their bit clear. For example, input with only text and stop_reason gives seen1 =
				// 2 | 64 = 66.
				index = input.decodeElementIndex(descriptor)
				when (index) {
					-1 -> { cont = false }
					// Each branch passes the current local as the previous value. A repeated key
					// is decoded again with the earlier value supplied, and the later result wins.
					0 -> { local2 = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), local2) as String?; seen1 = seen1 or 1 }
					1 -> { local3 = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), local3) as String?; seen1 = seen1 or 2 }
					2 -> { local4 = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), local4) as String?; seen1 = seen1 or 4 }
					3 -> { local5 = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), local5) as String?; seen1 = seen1 or 8 }
					4 -> { local6 = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), local6) as String?; seen1 = seen1 or 16 }
					5 -> { local7 = input.decodeNullableSerializableElement(descriptor, 5, JsonObject.serializer(), local7) as JsonObject?; seen1 = seen1 or 32 }
					6 -> { local8 = input.decodeNullableSerializableElement(descriptor, 6, String.serializer(), local8) as String?; seen1 = seen1 or 64 }
					else -> throw UnknownFieldException(index)
				}
			}
		}
		input.endStructure(descriptor)
		// seen1 is the only record of which elements appeared, because an absent element and an
		// explicit null both leave the local at null. The final argument is null.
		return Delta(seen1, local2, local3, local4, local5, local6, local7, local8, null)
	}

	/**
	 * Each entry is the nullable form of its element's serializer, in descriptor order.
	 */
	override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer().nullable, String.serializer().nullable, String.serializer().nullable, String.serializer().nullable, String.serializer().nullable,
		JsonObject.serializer().nullable, String.serializer().nullable)

	override fun serialize(encoder: Encoder, value: Delta) = write(encoder, value)

	override fun deserialize(decoder: Decoder): Delta = read(decoder)
}
