/*
 * Converts DdlPreviewArguments through kotlinx.serialization with three elements: a required
 * projectId, an optional nullable objects list and an optional offset. write hands the fields to
 * DdlPreviewArguments.writeSelf inside one structure; read decodes each element, records which
 * ones appeared in a bitmask and passes values and mask to the DdlPreviewArguments constructor.
 * The objects serializer comes from DdlPreviewArguments.lazyChildSerializers at index 1.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.DdlPreviewArguments
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
object DdlPreviewArgumentsSerializer : kotlinx.serialization.internal.GeneratedSerializer<DdlPreviewArguments> {
	override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor
	get() = _descriptor

	private val _descriptor = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.read.DdlPreviewArguments", DdlPreviewArgumentsSerializer, 3).apply {
		addElement("projectId", false)
		// pushAnnotation attaches to the most recently added element, so this description belongs
		// to projectId and the next one to offset.
		pushAnnotation(AiToolDescriptionImpl("The project's id from project_list_open"))
		addElement("objects", true)
		addElement("offset", true)
		pushAnnotation(AiToolDescriptionImpl("The character in the whole DDL where the answer starts; 0 for the beginning, else the nextOffset of the previous answer. Each call generates the DDL again (the whole model's also runs the sync init script again), so a model changed between calls gives a different DDL, which totalCharacters shows"))
		pushClassAnnotation(DdlPreviewModelAnnotation())
	}

	fun write(encoder: kotlinx.serialization.encoding.Encoder, self: DdlPreviewArguments) {
		val descriptor = _descriptor 
		val output = encoder.beginStructure(_descriptor)
		DdlPreviewArguments.writeSelf(self, output, descriptor)
		output.endStructure(descriptor)
	}

	fun read(decoder: kotlinx.serialization.encoding.Decoder): DdlPreviewArguments {
		val descriptor = _descriptor 
		var projectId: String? = null
		var objects: List<String>? = null
		// offset starts at 0; when the element is absent it stays 0 and bit 4 stays clear in the
		// mask.
		var offset = 0
		var bitMask0 = 0
		val input = decoder.beginStructure(descriptor)
		val lazySerializers = DdlPreviewArguments.lazyChildSerializers()
		if (input.decodeSequentially()) {
			projectId = input.decodeStringElement(descriptor, 0)
			// 0b111 is 7, all three elements present, since sequential decoding reads each one in
			// order.
			bitMask0 = 0b111
			objects = input.decodeNullableSerializableElement(descriptor, 1, lazySerializers[1].value as kotlinx.serialization.DeserializationStrategy<List<String>>, objects)
			offset = input.decodeIntElement(descriptor, 2)
		} else {
			var decoding = true
			while (decoding) {
				val index = input.decodeElementIndex(descriptor)
				when (index) {
					kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> decoding = false
					0 -> {
						bitMask0 = bitMask0 or 1
						projectId = input.decodeStringElement(descriptor, 0)
					}
					1 -> {
						bitMask0 = bitMask0 or 2
						// The lazy serializer at index 1 is cast to a list-of-strings strategy; a
						// decoded null leaves objects null.
						objects = input.decodeNullableSerializableElement(descriptor, 1, lazySerializers[1].value as kotlinx.serialization.DeserializationStrategy<List<String>>, objects)
					}
					2 -> {
						// Example: input with projectId and offset only gives mask 1 or 4 = 5.
						bitMask0 = bitMask0 or 4
						offset = input.decodeIntElement(descriptor, 2)
					}
					else -> throw kotlinx.serialization.UnknownFieldException(index)
				}
			}
		}
		input.endStructure(descriptor)
		return DdlPreviewArguments(
		bitMask0,
		projectId,
		objects,
		offset,
		null
)
	}

	override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
		val lazySerializers = DdlPreviewArguments.lazyChildSerializers()
		return arrayOf<kotlinx.serialization.KSerializer<*>>(
			String.serializer(),
			(lazySerializers[1].value as kotlinx.serialization.KSerializer<Any>).nullable,
			Int.serializer())
	}

	override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: DdlPreviewArguments) { write(encoder, value) }

	override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): DdlPreviewArguments { return read(decoder) }
}
