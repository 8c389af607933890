/*
 * Reads and writes Message as a structure with one optional, nullable usage element, decoded
 * through ClaudeUsageSerializer. write wraps Message.writeSelf in beginStructure and endStructure.
 * read collects usage and a one-bit presence mask and passes both to Message's constructor.
 */
package unnamed

import com.alravia.common_ai.provider.impl.anthropic.http.AnthropicEvent.ClaudeUsage
import com.alravia.common_ai.provider.impl.anthropic.http.AnthropicEvent.Message
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object MessageSerializer : GeneratedSerializer<Message> {
	override val descriptor: SerialDescriptor =
		PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.anthropic.http.AnthropicEvent.Message", this, 1).apply {
			// usage is index 0, so its presence bit is 1. seen1 is 0 when the input has no usage
			// and 1 when it has one, even if that value is null.
			addElement("usage", isOptional = true)
		}

	fun write(encoder: Encoder, value: Message) {
		val output: CompositeEncoder = encoder.beginStructure(descriptor)
		Message.writeSelf(value, output, descriptor)
		output.endStructure(descriptor)
	}

	fun read(decoder: Decoder): Message {
		var index: Int
		// bit mask of the elements found in the input
		var seen1: Int = 0
		var local2: ClaudeUsage? = null
		val input: CompositeDecoder = decoder.beginStructure(descriptor)
		// Sequential mode reads the single element directly, so the bit is always set.
		if (input.decodeSequentially()) {
			local2 = input.decodeNullableSerializableElement(descriptor, 0, ClaudeUsageSerializer, null) as ClaudeUsage?
			seen1 = seen1 or 1
		} else {
			var cont: Boolean = true
			while (cont) {
				index = input.decodeElementIndex(descriptor)
				// Any index other than -1, which ends the loop, or 0 throws UnknownFieldException.
				when (index) {
					-1 -> { cont = false }
					0 -> { local2 = input.decodeNullableSerializableElement(descriptor, 0, ClaudeUsageSerializer, local2) as ClaudeUsage?; seen1 = seen1 or 1 }
					else -> throw UnknownFieldException(index)
				}
			}
		}
		input.endStructure(descriptor)
		return Message(seen1, local2, null)
	}

	/**
	 * Mirrors element 0 with the nullable form of ClaudeUsageSerializer.
	 */
	override fun childSerializers(): Array<KSerializer<*>> = arrayOf(ClaudeUsageSerializer.nullable)

	override fun serialize(encoder: Encoder, value: Message) = write(encoder, value)

	override fun deserialize(decoder: Decoder): Message = read(decoder)
}
