/*
 * kotlinx.serialization serializer for TextContent under the serial name TEXT, with one required
 * string element, text. serialize brackets TextContent.writeSelf in a structure. deserialize reads
 * text either directly or through an index loop, sets bit 1 once it is seen, and passes text and
 * the mask to TextContent's field-mask constructor.
 */
package unnamed

import com.alravia.common_ai.provider.impl.subscription.http.DbsChatStreamRequest.InputItem.TextContent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
public object TextContentSerializer : GeneratedSerializer<TextContent> {
	public override val descriptor: SerialDescriptor

	init {
		descriptor = run {
			val pluginGeneratedSerialDescriptor = PluginGeneratedSerialDescriptor("TEXT", this, 1)
			pluginGeneratedSerialDescriptor.addElement("text", false)
			pluginGeneratedSerialDescriptor
		}
	}

	public override fun serialize(encoder: Encoder, value: TextContent) {
		val output = encoder.beginStructure(descriptor)
		TextContent.writeSelf(value, output, descriptor)
		output.endStructure(descriptor)
	}

	public override fun deserialize(decoder: Decoder): TextContent {
		var reading = true
		// Bit mask of the elements that were read; checked by the serialization constructor.
		var seenFields = 0
		var text: String? = null
		val input = decoder.beginStructure(descriptor)
		// With sequential decoding, text is read at index 0 without asking for an index.
		if (input.decodeSequentially()) {
			text = input.decodeStringElement(descriptor, 0)
			seenFields = seenFields or 1
		} else {
			while (reading) {
				// Any index other than 0 throws UnknownFieldException, and DECODE_DONE ends the
				// loop.
				when (val index = input.decodeElementIndex(descriptor)) {
					CompositeDecoder.DECODE_DONE -> reading = false
					0 -> {
						text = input.decodeStringElement(descriptor, 0)
						seenFields = seenFields or 1
					}
					else -> throw UnknownFieldException(index)
				}
			}
		}
		input.endStructure(descriptor)
		// Example: input with text gives mask 1; input without it gives mask 0 and a null text.
		return TextContent(seenFields, text, null)
	}

	public override fun childSerializers(): Array<KSerializer<*>> =
		arrayOf(String.serializer())
}
