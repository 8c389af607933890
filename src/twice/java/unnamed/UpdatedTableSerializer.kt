/*
 * Converts UpdatedTable through kotlinx.serialization with a required table name and an optional
 * nullable superTable name. write hands the fields to UpdatedTable.writeSelf inside one structure;
 * read collects both strings and a bitmask of the elements it saw, then builds UpdatedTable from
 * them.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.table.UpdatedTable
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
object UpdatedTableSerializer : kotlinx.serialization.internal.GeneratedSerializer<UpdatedTable> {
	override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor
	get() = _descriptor

	private val _descriptor = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.table.UpdatedTable", UpdatedTableSerializer, 2).apply {
		addElement("table", false)
		// true registers superTable as optional, so its mask bit may stay clear.
		addElement("superTable", true)
		pushClassAnnotation(UpdatedTableModelAnnotation())
	}

	fun write(encoder: kotlinx.serialization.encoding.Encoder, self: UpdatedTable) {
		val descriptor = _descriptor 
		val output = encoder.beginStructure(_descriptor)
		UpdatedTable.writeSelf(self, output, descriptor)
		output.endStructure(descriptor)
	}

	fun read(decoder: kotlinx.serialization.encoding.Decoder): UpdatedTable {
		val descriptor = _descriptor 
		var table: String? = null
		var superTable: String? = null
		var bitMask0 = 0
		val input = decoder.beginStructure(descriptor)
		if (input.decodeSequentially()) {
			table = input.decodeStringElement(descriptor, 0)
			// 0b11 is 3: sequential decoding supplies both elements in order.
			bitMask0 = 0b11
			superTable = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), superTable)
		} else {
			var decoding = true
			while (decoding) {
				val index = input.decodeElementIndex(descriptor)
				when (index) {
					kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> decoding = false
					0 -> {
						// Bit 1 marks table and bit 2 superTable; a body with only table gives
						// mask 1 and superTable null.
						bitMask0 = bitMask0 or 1
						table = input.decodeStringElement(descriptor, 0)
					}
					1 -> {
						bitMask0 = bitMask0 or 2
						// A decoded null and a missing key both leave superTable null; only bit 2
						// tells them apart.
						superTable = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), superTable)
					}
					else -> throw kotlinx.serialization.UnknownFieldException(index)
				}
			}
		}
		input.endStructure(descriptor)
		// Serialization constructor that receives the mask of decoded fields
		return UpdatedTable(
		bitMask0,
		table,
		superTable,
		null
)
	}

	override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
		// Order matches element indexes: a plain string for table, a nullable string for
		// superTable.
		return arrayOf<kotlinx.serialization.KSerializer<*>>(
			String.serializer(),
			String.serializer().nullable)
	}

	override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: UpdatedTable) { write(encoder, value) }

	override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): UpdatedTable { return read(decoder) }
}
