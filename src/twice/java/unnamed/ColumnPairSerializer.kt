/*
 * Converts ColumnPair through kotlinx.serialization using a descriptor with two nullable string
 * elements, from and to. serialize and deserialize delegate to write and read: write lets
 * ColumnPair.writeSelf emit the fields inside one structure, and read gathers both values with a
 * bitmask of the elements seen, then builds ColumnPair from them.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.ColumnPair
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
object ColumnPairSerializer : kotlinx.serialization.internal.GeneratedSerializer<ColumnPair> {
	override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor
	get() = _descriptor

	private val _descriptor = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.read.ColumnPair", ColumnPairSerializer, 2).apply {
		// true registers each element as optional; the loop below accepts input that lacks either
		// key.
		addElement("from", true)
		addElement("to", true)
		pushClassAnnotation(ColumnPairModelAnnotation())
	}

	fun write(encoder: kotlinx.serialization.encoding.Encoder, self: ColumnPair) {
		val descriptor = _descriptor 
		val output = encoder.beginStructure(_descriptor)
		ColumnPair.writeSelf(self, output, descriptor)
		output.endStructure(descriptor)
	}

	fun read(decoder: kotlinx.serialization.encoding.Decoder): ColumnPair {
		val descriptor = _descriptor 
		var fromColumn: String? = null
		var toColumn: String? = null
		var bitMask0 = 0
		val input = decoder.beginStructure(descriptor)
		if (input.decodeSequentially()) {
			fromColumn = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), fromColumn)
			// Sequential decoding supplies every element in index order, so both mask bits are set
			// at once.
			bitMask0 = 0b11
			toColumn = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), toColumn)
		} else {
			var decoding = true
			while (decoding) {
				val index = input.decodeElementIndex(descriptor)
				when (index) {
					kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> decoding = false
					0 -> {
						// Bit 1 marks from and bit 2 marks to; input holding only to ends with
						// mask 2 and fromColumn still null.
						bitMask0 = bitMask0 or 1
						fromColumn = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), fromColumn)
					}
					1 -> {
						bitMask0 = bitMask0 or 2
						toColumn = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), toColumn)
					}
					else -> throw kotlinx.serialization.UnknownFieldException(index)
				}
			}
		}
		input.endStructure(descriptor)
		return ColumnPair(
		bitMask0,
		fromColumn,
		toColumn,
		null
)
	}

	/**
	 * Order matches the element indexes 0 and 1, each wrapped as nullable.
	 */
	override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
		return arrayOf<kotlinx.serialization.KSerializer<*>>(
			String.serializer().nullable,
			String.serializer().nullable)
	}

	override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: ColumnPair) { write(encoder, value) }

	override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): ColumnPair { return read(decoder) }
}
