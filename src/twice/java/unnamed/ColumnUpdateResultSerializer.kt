/*
 * Converts a ColumnUpdateResult to and from kotlinx.serialization form. It has three elements:
 * optional dataNotice, required columns and optional nullable note. Field writing goes through
 * ColumnUpdateResult.writeSelf. Reading fills local values and a bitmask of the elements seen,
 * then passes both to the constructor. The columns serializer comes from the class's lazy child
 * serializers and is cast to a list type.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnUpdateResult
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object ColumnUpdateResultSerializer : GeneratedSerializer<ColumnUpdateResult> {
    override val descriptor: SerialDescriptor

    init {
        val classDescriptor = PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnUpdateResult", this, 3)
        // Optional elements may be missing from the input; only columns must appear.
        classDescriptor.addElement("dataNotice", true)
        classDescriptor.addElement("columns", false)
        classDescriptor.addElement("note", true)
        classDescriptor.pushClassAnnotation(AiToolClassAnnotation())
        descriptor = classDescriptor
    }

    override fun serialize(encoder: Encoder, value: ColumnUpdateResult) {
        val output = encoder.beginStructure(descriptor)
        ColumnUpdateResult.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): ColumnUpdateResult {
        var reading = true
        // Bits: dataNotice 1, columns 2, note 4. Input with only columns gives 2.
        var seen = 0
        var dataNotice: String? = null
        var columns: List<*>? = null
        var note: String? = null
        val input = decoder.beginStructure(descriptor)
        val lazySerializers = ColumnUpdateResult.lazyChildSerializers()
        if (input.decodeSequentially()) {
            dataNotice = input.decodeStringElement(descriptor, 0)
            seen = seen or 1
            columns = input.decodeSerializableElement(descriptor, 1,
                lazySerializers[1].value as DeserializationStrategy<List<*>>, columns)
            seen = seen or 2
            // note may be an explicit null, so it is read with the nullable decoding call;
            // dataNotice is read as a plain string.
            note = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, note)
            seen = seen or 4
        } else {
            while (reading) {
                when (val index = input.decodeElementIndex(descriptor)) {
                    -1 -> reading = false
                    0 -> {
                        dataNotice = input.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        columns = input.decodeSerializableElement(descriptor, 1,
                            lazySerializers[1].value as DeserializationStrategy<List<*>>, columns)
                        seen = seen or 2
                    }
                    2 -> {
                        note = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, note)
                        seen = seen or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        return ColumnUpdateResult(seen, dataNotice, columns, note, null)
    }

    /**
     * Index order: dataNotice, columns, note; only note is wrapped as nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val lazySerializers = ColumnUpdateResult.lazyChildSerializers()
        return arrayOf<KSerializer<*>>(
            StringSerializer,
            lazySerializers[1].value,
            StringSerializer.nullable,
        )
    }
}
