/*
 * Reads and writes AnthropicMessage for kotlinx.serialization as a two-element structure, role
 * then content. Writing opens the structure, passes element output to AnthropicMessage.writeSelf
 * and closes it. Reading either takes both elements in order, when the decoder allows sequential
 * decoding, or loops over the indexes the decoder reports. It collects the values and a presence
 * mask and passes them to AnthropicMessage's constructor. The content serializer is entry 1 of
 * AnthropicMessage's cached lazy serializers, used by both read and childSerializers.
 */
package unnamed

import com.alravia.common_ai.provider.impl.anthropic.http.AnthropicMessage
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object AnthropicMessageSerializer : GeneratedSerializer<AnthropicMessage> {
	/**
	 * Element order fixes the indexes read uses and the mask bits. Role is 0 (bit 1) and content
	 * is 1 (bit 2), and neither is marked optional.
	 */
	override val descriptor: SerialDescriptor =
		PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.anthropic.http.AnthropicMessage", this, 2).apply {
			addElement("role", isOptional = false)
			addElement("content", isOptional = false)
		}

	fun write(encoder: Encoder, value: AnthropicMessage) {
		val output: CompositeEncoder = encoder.beginStructure(descriptor)
		AnthropicMessage.writeSelf(value, output, descriptor)
		output.endStructure(descriptor)
	}

	fun read(decoder: Decoder): AnthropicMessage {
		var index: Int
		// bit mask of the elements found in the input
		var seen1: Int = 0
		var local2: String? = null
		var local3: Any? = null
		val input: CompositeDecoder = decoder.beginStructure(descriptor)
		val cache: Array<Lazy<KSerializer<*>>> = AnthropicMessage.getCachedSerializers()
		// Sequential mode decodes both elements in descriptor order without asking for indexes, so
		// seen1 always ends as 1 | 2 = 3.
		if (input.decodeSequentially()) {
			local2 = input.decodeStringElement(descriptor, 0)
			seen1 = seen1 or 1
			val local4: Any? = input.decodeSerializableElement(descriptor, 1, cache[1].value as DeserializationStrategy<Any?>, null)
			seen1 = seen1 or 2
			local3 = local4
		} else {
			var cont: Boolean = true
			while (cont) {
				// -1 ends the object, and any index other than 0 or 1 throws
				// UnknownFieldException.
				index = input.decodeElementIndex(descriptor)
				when (index) {
					-1 -> { cont = false }
					0 -> { local2 = input.decodeStringElement(descriptor, 0); seen1 = seen1 or 1 }
					// The current content value is passed as the previous value. A repeated
					// content key is decoded with the earlier value supplied, and the later result
					// is stored.
					1 -> { local3 = input.decodeSerializableElement(descriptor, 1, cache[1].value as DeserializationStrategy<Any?>, local3); seen1 = seen1 or 2 }
					else -> throw UnknownFieldException(index)
				}
			}
		}
		input.endStructure(descriptor)
		// seen1 is passed on as is, with no check here that both bits are set. The final argument
		// is null.
		return AnthropicMessage(seen1, local2, local3 as List<AnthropicContent>?, null)
	}

	/**
	 * Serializers are listed in descriptor order, so entry n serves element index n.
	 */
	override fun childSerializers(): Array<KSerializer<*>> {
		val cache: Array<Lazy<KSerializer<*>>> = AnthropicMessage.getCachedSerializers()
		return arrayOf(String.serializer(), cache[1].value)
	}

	override fun serialize(encoder: Encoder, value: AnthropicMessage) = write(encoder, value)

	override fun deserialize(decoder: Decoder): AnthropicMessage = read(decoder)
}
