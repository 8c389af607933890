/*
 * Converts DdlPreviewItem through kotlinx.serialization with three required elements: schema, kind
 * and name. write hands the fields to DdlPreviewItem.writeSelf inside one structure; read decodes
 * schema and name as plain strings and kind through the serializer at index 1 of
 * DdlPreviewItem.lazyChildSerializers, then passes the values and a bitmask of seen elements to
 * the DdlPreviewItem constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.DdlPreviewItem
import com.alravia.dbschema.ai.domain.tool.model.read.ModelObjectKind
import kotlinx.serialization.builtins.serializer

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
object DdlPreviewItemSerializer : kotlinx.serialization.internal.GeneratedSerializer<DdlPreviewItem> {
	override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor
	get() = _descriptor

	private val _descriptor = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.read.DdlPreviewItem", DdlPreviewItemSerializer, 3).apply {
		addElement("schema", false)
		// Attaches to the schema element, the one just added.
		pushAnnotation(AiToolDescriptionImpl("Name, or catalog.name where two catalogs hold the name"))
		addElement("kind", false)
		addElement("name", false)
		pushClassAnnotation(DdlPreviewModelAnnotation())
	}

	fun write(encoder: kotlinx.serialization.encoding.Encoder, self: DdlPreviewItem) {
		val descriptor = _descriptor 
		val output = encoder.beginStructure(_descriptor)
		DdlPreviewItem.writeSelf(self, output, descriptor)
		output.endStructure(descriptor)
	}

	fun read(decoder: kotlinx.serialization.encoding.Decoder): DdlPreviewItem {
		val descriptor = _descriptor 
		var schema: String? = null
		// Each local stays null until its element is read; the mask, not the null, records
		// presence.
		var kind: ModelObjectKind? = null
		var name: String? = null
		var bitMask0 = 0
		val input = decoder.beginStructure(descriptor)
		val lazySerializers = DdlPreviewItem.lazyChildSerializers()
		if (input.decodeSequentially()) {
			schema = input.decodeStringElement(descriptor, 0)
			// 0b111 is 7: sequential decoding yields all three elements in order.
			bitMask0 = 0b111
			kind = input.decodeSerializableElement(descriptor, 1, lazySerializers[1].value as kotlinx.serialization.DeserializationStrategy<ModelObjectKind>, kind)
			name = input.decodeStringElement(descriptor, 2)
		} else {
			var decoding = true
			while (decoding) {
				val index = input.decodeElementIndex(descriptor)
				when (index) {
					kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> decoding = false
					0 -> {
						bitMask0 = bitMask0 or 1
						schema = input.decodeStringElement(descriptor, 0)
					}
					1 -> {
						bitMask0 = bitMask0 or 2
						// kind uses the non-nullable decode, matching the plain serializer listed
						// at index 1 in childSerializers.
						kind = input.decodeSerializableElement(descriptor, 1, lazySerializers[1].value as kotlinx.serialization.DeserializationStrategy<ModelObjectKind>, kind)
					}
					2 -> {
						// Example: input with schema and name but no kind leaves mask 1 or 4 = 5
						// and kind null.
						bitMask0 = bitMask0 or 4
						name = input.decodeStringElement(descriptor, 2)
					}
					else -> throw kotlinx.serialization.UnknownFieldException(index)
				}
			}
		}
		input.endStructure(descriptor)
		return DdlPreviewItem(
		bitMask0,
		schema,
		kind,
		name,
		null
)
	}

	override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
		val lazySerializers = DdlPreviewItem.lazyChildSerializers()
		// Unlike the arguments serializer, index 1 here is not wrapped as nullable.
		return arrayOf<kotlinx.serialization.KSerializer<*>>(
			String.serializer(),
			lazySerializers[1].value,
			String.serializer())
	}

	override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: DdlPreviewItem) { write(encoder, value) }

	override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): DdlPreviewItem { return read(decoder) }
}
