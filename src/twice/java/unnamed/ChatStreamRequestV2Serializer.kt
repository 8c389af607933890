/*
 * kotlinx.serialization serializer for DbsChatStreamRequestV2, with five elements: conversationId,
 * modelId, messages, media and tools, where only tools is optional. serialize opens a structure,
 * lets DbsChatStreamRequestV2.writeSelf write the fields, and closes it. deserialize reads
 * elements either in fixed order or by index, sets one bit per element read, and passes the values
 * and the mask to the class's field-mask constructor. The list and map element serializers come
 * from lazyChildSerializers at indices 2 to 4.
 */
package unnamed

import com.alravia.common_ai.provider.impl.subscription.http.DbsChatStreamRequestV2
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
public object ChatStreamRequestV2Serializer : GeneratedSerializer<DbsChatStreamRequestV2> {
	public override val descriptor: SerialDescriptor

	init {
		descriptor = run {
			// The serial name is the full class name, and the count of 5 must match the addElement
			// calls below.
			val pluginGeneratedSerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.subscription.http.DbsChatStreamRequestV2", this, 5)
			pluginGeneratedSerialDescriptor.addElement("conversationId", false)
			pluginGeneratedSerialDescriptor.addElement("modelId", false)
			pluginGeneratedSerialDescriptor.addElement("messages", false)
			pluginGeneratedSerialDescriptor.addElement("media", false)
			// True marks tools as optional, so input without it is accepted, its bit stays 0 and
			// its variable stays null.
			pluginGeneratedSerialDescriptor.addElement("tools", true)
			pluginGeneratedSerialDescriptor
		}
	}

	public override fun serialize(encoder: Encoder, value: DbsChatStreamRequestV2) {
		val output = encoder.beginStructure(descriptor)
		DbsChatStreamRequestV2.writeSelf(value, output, descriptor)
		output.endStructure(descriptor)
	}

	public override fun deserialize(decoder: Decoder): DbsChatStreamRequestV2 {
		var reading = true
		// Bit mask of the elements that were read; checked by the serialization constructor.
		var seenFields = 0
		var conversationId: String? = null
		var modelId: String? = null
		var messages: List<*>? = null
		var media: Map<*, *>? = null
		var tools: List<*>? = null
		val input = decoder.beginStructure(descriptor)
		// Indexed by element position; entries 0 and 1 are not read here because the strings are
		// decoded directly.
		val lazies = DbsChatStreamRequestV2.lazyChildSerializers()
		// When the decoder reports sequential decoding, all five elements come in index order, so
		// the index loop is skipped.
		if (input.decodeSequentially()) {
			conversationId = input.decodeStringElement(descriptor, 0)
			seenFields = seenFields or 1
			modelId = input.decodeStringElement(descriptor, 1)
			seenFields = seenFields or 2
			// The current value is passed as the old value, which is null on this path.
			messages = input.decodeSerializableElement(descriptor, 2, lazies[2].value, messages) as List<*>?
			seenFields = seenFields or 4
			media = input.decodeSerializableElement(descriptor, 3, lazies[3].value, media) as Map<*, *>?
			seenFields = seenFields or 8
			tools = input.decodeSerializableElement(descriptor, 4, lazies[4].value, tools) as List<*>?
			seenFields = seenFields or 0x10
		} else {
			while (reading) {
				// Otherwise elements can come in any order until DECODE_DONE, and an index outside
				// 0 to 4 throws UnknownFieldException.
				when (val index = input.decodeElementIndex(descriptor)) {
					CompositeDecoder.DECODE_DONE -> reading = false
					0 -> {
						conversationId = input.decodeStringElement(descriptor, 0)
						seenFields = seenFields or 1
					}
					1 -> {
						modelId = input.decodeStringElement(descriptor, 1)
						seenFields = seenFields or 2
					}
					2 -> {
						messages = input.decodeSerializableElement(descriptor, 2, lazies[2].value, messages) as List<*>?
						seenFields = seenFields or 4
					}
					3 -> {
						media = input.decodeSerializableElement(descriptor, 3, lazies[3].value, media) as Map<*, *>?
						seenFields = seenFields or 8
					}
					4 -> {
						tools = input.decodeSerializableElement(descriptor, 4, lazies[4].value, tools) as List<*>?
						seenFields = seenFields or 0x10
					}
					else -> throw UnknownFieldException(index)
				}
			}
		}
		input.endStructure(descriptor)
		// Example: input with conversationId, modelId, messages and media but no tools gives a
		// mask of 1|2|4|8 = 15, and tools is passed as null.
		return DbsChatStreamRequestV2(seenFields, conversationId, modelId, messages, media, tools, null)
	}

	/**
	 * The order follows the descriptor indices; the string elements use String.serializer().
	 */
	public override fun childSerializers(): Array<KSerializer<*>> {
		val lazies = DbsChatStreamRequestV2.lazyChildSerializers()
		return arrayOf(
			String.serializer(),
			String.serializer(),
			lazies[2].value,
			lazies[3].value,
			lazies[4].value,
		)
	}
}
