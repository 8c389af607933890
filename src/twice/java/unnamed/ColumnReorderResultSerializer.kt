/*
 * Converts ColumnReorderResult to and from kotlinx.serialization formats as a structure of three
 * elements: dataNotice, columns and note. Writing hands the open structure to
 * ColumnReorderResult.writeSelf. Reading collects each element into a local, records in a bit mask
 * which ones arrived, and passes the mask and the values to a ColumnReorderResult constructor. The
 * descriptor, childSerializers and read must agree on element order, because they share indexes 0
 * to 2.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnReorderResult
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object ColumnReorderResultSerializer : kotlinx.serialization.internal.GeneratedSerializer<ColumnReorderResult> {
    /**
     * The true flag marks dataNotice and note as optional, so input may leave them out, while
     * columns is required.
     */
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnReorderResult", this, 3).also {
        it.addElement("dataNotice", true)
        it.addElement("columns", false)
        it.addElement("note", true)
        it.pushClassAnnotation(ColumnReorderResultAnnotation())
    }

    public fun write(encoder: kotlinx.serialization.encoding.Encoder, result: ColumnReorderResult) {
        val value = descriptor
        val output = encoder.beginStructure(value)
        ColumnReorderResult.writeSelf(result, output, value)
        output.endStructure(value)
    }

    @Suppress("UNCHECKED_CAST")
    public fun read(decoder: kotlinx.serialization.encoding.Decoder): ColumnReorderResult {
        val value = descriptor
        // Bit i is set once element i has been read. For example, input holding only columns
        // leaves bitMask at 2, and the constructor gets that mask to tell read elements from
        // absent ones.
        var bitMask = 0
        var dataNotice: String? = null
        var columns: List<String>? = null
        var note: String? = null
        val decoder = decoder.beginStructure(value)
        val serializers = ColumnReorderResult.lazyChildSerializers()
        // In sequential mode the decoder supplies every element in index order, so each one is
        // read once without asking for indexes.
        if (decoder.decodeSequentially()) {
            dataNotice = decoder.decodeStringElement(value, 0)
            bitMask = bitMask or 1
            columns = decoder.decodeSerializableElement(value, 1, serializers[1].value as DeserializationStrategy<List<String>>, columns)
            bitMask = bitMask or 2
            note = decoder.decodeNullableSerializableElement(value, 2, String.serializer(), note)
            bitMask = bitMask or 4
        } else {
            var proceed = true
            while (proceed) {
                // Otherwise the decoder reports which element comes next: -1 ends the structure,
                // and any index outside 0..2 is an unknown field.
                val element = decoder.decodeElementIndex(value)
                when (element) {
                    -1 -> proceed = false
                    0 -> {
                        dataNotice = decoder.decodeStringElement(value, 0)
                        bitMask = bitMask or 1
                    }
                    1 -> {
                        // The current columns value is passed as the previous value, so a list
                        // seen twice goes to the element serializer together with what was already
                        // read.
                        columns = decoder.decodeSerializableElement(value, 1, serializers[1].value as DeserializationStrategy<List<String>>, columns)
                        bitMask = bitMask or 2
                    }
                    2 -> {
                        note = decoder.decodeNullableSerializableElement(value, 2, String.serializer(), note)
                        bitMask = bitMask or 4
                    }
                    else -> throw kotlinx.serialization.UnknownFieldException(element)
                }
            }
        }
        decoder.endStructure(value)
        val result = ColumnReorderResult(bitMask, dataNotice, columns, note, null)
        return result
    }

    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
        val serializers = ColumnReorderResult.lazyChildSerializers()
        // The order matches the descriptor: String for dataNotice, the class-supplied serializer
        // for columns, and nullable String for note.
        return arrayOf(String.serializer(), serializers[1].value, String.serializer().nullable)
    }

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: ColumnReorderResult) = write(encoder, value)

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): ColumnReorderResult = read(decoder)
}
