/*
 * kotlinx.serialization serializer for Delta under the serial name DELTA, with one required string
 * element, chunk. serialize brackets Delta.writeSelf in a structure. deserialize reads chunk
 * either directly or through an index loop, sets bit 1 when it is seen, and passes chunk and the
 * mask to Delta's field-mask constructor.
 */
package unnamed

import com.alravia.common_ai.provider.impl.subscription.http.DbsStreamEvent.Delta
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
public object StreamDeltaSerializer : GeneratedSerializer<Delta> {
	public override val descriptor: SerialDescriptor

	init {
		descriptor = run {
			val pluginGeneratedSerialDescriptor = PluginGeneratedSerialDescriptor("DELTA", this, 1)
			pluginGeneratedSerialDescriptor.addElement("chunk", false)
			pluginGeneratedSerialDescriptor
		}
	}

	public override fun serialize(encoder: Encoder, value: Delta) {
		val output = encoder.beginStructure(descriptor)
		Delta.writeSelf(value, output, descriptor)
		output.endStructure(descriptor)
	}

	public override fun deserialize(decoder: Decoder): Delta {
		var reading = true
		// Bit mask of the elements that were read; checked by the serialization constructor.
		var seenFields = 0
		var chunk: String? = null
		val input = decoder.beginStructure(descriptor)
		// With sequential decoding, chunk is read at index 0 without asking for an index.
		if (input.decodeSequentially()) {
			chunk = input.decodeStringElement(descriptor, 0)
			seenFields = seenFields or 1
		} else {
			while (reading) {
				// Any index other than 0 throws UnknownFieldException, and DECODE_DONE ends the
				// loop.
				when (val index = input.decodeElementIndex(descriptor)) {
					CompositeDecoder.DECODE_DONE -> reading = false
					0 -> {
						chunk = input.decodeStringElement(descriptor, 0)
						seenFields = seenFields or 1
					}
					else -> throw UnknownFieldException(index)
				}
			}
		}
		input.endStructure(descriptor)
		// Example: input with chunk gives mask 1; input without it gives mask 0 and a null chunk.
		return Delta(seenFields, chunk, null)
	}

	public override fun childSerializers(): Array<KSerializer<*>> =
		arrayOf(String.serializer())
}
