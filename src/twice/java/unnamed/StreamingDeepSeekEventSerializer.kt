/*
 * Reads and writes StreamingDeepSeekEvent, one streamed chunk made of id, created, model, an
 * optional system_fingerprint, choices and an optional usage. write delegates element output to
 * StreamingDeepSeekEvent.writeSelf inside a beginStructure/endStructure pair. read decodes the
 * elements into typed locals and sets a presence bit per element. It then passes the values and
 * the mask to the event's constructor. Choices are decoded with entry 4 of
 * StreamingDeepSeekEvent.getSerializers(), in both read and childSerializers, while usage uses
 * DeepSeekUsageSerializer.
 */
package unnamed

import com.alravia.common_ai.provider.impl.deepseek.http.DeepSeekUsage
import com.alravia.common_ai.provider.impl.deepseek.http.StreamingDeepSeekEvent
import kotlinx.serialization.DeserializationStrategy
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

@OptIn(InternalSerializationApi::class)
object StreamingDeepSeekEventSerializer : GeneratedSerializer<StreamingDeepSeekEvent> {
	/**
	 * Index-to-bit mapping is id 1, created 2, model 4, system_fingerprint 8, choices 16 and usage
	 * 32. The four non-optional elements together give 1+2+4+16 = 23.
	 */
	override val descriptor: SerialDescriptor =
		PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.deepseek.http.StreamingDeepSeekEvent", this, 6).apply {
			addElement("id", isOptional = false)
			addElement("created", isOptional = false)
			addElement("model", isOptional = false)
			addElement("system_fingerprint", isOptional = true)
			addElement("choices", isOptional = false)
			addElement("usage", isOptional = true)
		}

	fun write(encoder: Encoder, value: StreamingDeepSeekEvent) {
		val output: CompositeEncoder = encoder.beginStructure(descriptor)
		StreamingDeepSeekEvent.writeSelf(value, output, descriptor)
		output.endStructure(descriptor)
	}

	fun read(decoder: Decoder): StreamingDeepSeekEvent {
		var index: Int
		// bit mask of the elements found in the input
		var seen1: Int = 0
		var local2: String? = null
		// created is a primitive Long, so it starts at 0 and stays 0 when absent. Only bit 2 of
		// seen1 tells whether it was read.
		var local3: Long = 0L
		var local4: String? = null
		var local5: String? = null
		var local6: Any? = null
		var local7: DeepSeekUsage? = null
		val input: CompositeDecoder = decoder.beginStructure(descriptor)
		// The array is fetched once per call. Only entry 4 is used, and its lazy value is read at
		// the point where choices is decoded.
		val cache: Array<Lazy<KSerializer<*>>> = StreamingDeepSeekEvent.getSerializers()
		// Sequential mode reads all six elements in descriptor order, so seen1 ends as 63.
		if (input.decodeSequentially()) {
			// id and model use non-null string decoding, while system_fingerprint goes through the
			// nullable String serializer.
			local2 = input.decodeStringElement(descriptor, 0)
			seen1 = seen1 or 1
			local3 = input.decodeLongElement(descriptor, 1)
			seen1 = seen1 or 2
			local4 = input.decodeStringElement(descriptor, 2)
			seen1 = seen1 or 4
			local5 = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), null) as String?
			seen1 = seen1 or 8
			local6 = input.decodeSerializableElement(descriptor, 4, cache[4].value as DeserializationStrategy<Any?>, null)
			seen1 = seen1 or 16
			local7 = input.decodeNullableSerializableElement(descriptor, 5, DeepSeekUsageSerializer, null) as DeepSeekUsage?
			seen1 = seen1 or 32
		} else {
			var cont: Boolean = true
			while (cont) {
				// Elements are matched by index, whatever their order. For example, a chunk with
				// id, created, model and choices but no system_fingerprint or usage yields seen1 =
				// 23, with local5 and local7 left null.
				index = input.decodeElementIndex(descriptor)
				when (index) {
					-1 -> { cont = false }
					0 -> { local2 = input.decodeStringElement(descriptor, 0); seen1 = seen1 or 1 }
					1 -> { local3 = input.decodeLongElement(descriptor, 1); seen1 = seen1 or 2 }
					2 -> { local4 = input.decodeStringElement(descriptor, 2); seen1 = seen1 or 4 }
					3 -> { local5 = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), local5) as String?; seen1 = seen1 or 8 }
					// The earlier choices value is passed as the previous value, so a repeated
					// choices key is decoded with it supplied, and the new result replaces it.
					4 -> { local6 = input.decodeSerializableElement(descriptor, 4, cache[4].value as DeserializationStrategy<Any?>, local6); seen1 = seen1 or 16 }
					5 -> { local7 = input.decodeNullableSerializableElement(descriptor, 5, DeepSeekUsageSerializer, local7) as DeepSeekUsage?; seen1 = seen1 or 32 }
					else -> throw UnknownFieldException(index)
				}
			}
		}
		input.endStructure(descriptor)
		// The decoded choices value is cast to List<DeepSeekChoice?>? without checking element
		// types. The final constructor argument is null.
		return StreamingDeepSeekEvent(seen1, local2, local3, local4, local5, local6 as List<DeepSeekChoice?>?, local7, null)
	}

	/**
	 * Order and nullability match the descriptor, and only system_fingerprint and usage are
	 * wrapped as nullable.
	 */
	override fun childSerializers(): Array<KSerializer<*>> {
		val cache: Array<Lazy<KSerializer<*>>> = StreamingDeepSeekEvent.getSerializers()
		return arrayOf(String.serializer(), Long.serializer(), String.serializer(), String.serializer().nullable, cache[4].value,
			DeepSeekUsageSerializer.nullable
		)
	}

	override fun serialize(encoder: Encoder, value: StreamingDeepSeekEvent) = write(encoder, value)

	override fun deserialize(decoder: Decoder): StreamingDeepSeekEvent = read(decoder)
}
