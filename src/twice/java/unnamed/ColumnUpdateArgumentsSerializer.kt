/*
 * Converts ColumnUpdateArguments to and from kotlinx.serialization form. The four fields are
 * projectId, schema, columns and cascade. The init block builds the descriptor once, with
 * description annotations that tool schemas can read. serialize hands field writing to
 * ColumnUpdateArguments.writeSelf. deserialize reads the fields either in fixed order or by index,
 * records in a bitmask which of them arrived, and passes that mask to the constructor with the
 * values.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnUpdateArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnUpdateItem
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object ColumnUpdateArgumentsSerializer : GeneratedSerializer<ColumnUpdateArguments> {
    override val descriptor: SerialDescriptor

    init {
        // The count 4 must match the number of addElement calls below.
        val classDescriptor = PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnUpdateArguments", this, 4)
        classDescriptor.addElement("projectId", false)
        // pushAnnotation attaches to the element added last, so this description belongs to
        // projectId, and the one below belongs to columns.
        classDescriptor.pushAnnotation(AiToolDescription("The project's id from project_list_open"))
        classDescriptor.addElement("schema", false)
        classDescriptor.addElement("columns", false)
        classDescriptor.pushAnnotation(AiToolDescription("One or more; at most 100"))
        // cascade is the only optional element; when absent it keeps the false set in deserialize.
        classDescriptor.addElement("cascade", true)
        classDescriptor.pushClassAnnotation(AiToolClassAnnotation())
        descriptor = classDescriptor
    }

    override fun serialize(encoder: Encoder, value: ColumnUpdateArguments) {
        val output = encoder.beginStructure(descriptor)
        ColumnUpdateArguments.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): ColumnUpdateArguments {
        var reading = true
        // Bit per element: projectId 1, schema 2, columns 4, cascade 8. Input without cascade
        // gives 7.
        var seen = 0
        var projectId: String? = null
        var schema: String? = null
        var columns: List<ColumnUpdateItem>? = null
        var cascade = false
        val input = decoder.beginStructure(descriptor)
        val lazySerializers = ColumnUpdateArguments.lazyChildSerializers()
        // Formats that promise every element in declared order take this branch and read all four
        // without index lookups.
        if (input.decodeSequentially()) {
            projectId = input.decodeStringElement(descriptor, 0)
            seen = seen or 1
            schema = input.decodeStringElement(descriptor, 1)
            seen = seen or 2
            columns = input.decodeSerializableElement(descriptor, 2,
                lazySerializers[2].value as DeserializationStrategy<List<ColumnUpdateItem>>, columns)
            seen = seen or 4
            cascade = input.decodeBooleanElement(descriptor, 3)
            seen = seen or 8
        } else {
            while (reading) {
                when (val index = input.decodeElementIndex(descriptor)) {
                    -1 -> reading = false
                    0 -> {
                        projectId = input.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        schema = input.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        columns = input.decodeSerializableElement(descriptor, 2,
                            lazySerializers[2].value as DeserializationStrategy<List<ColumnUpdateItem>>, columns)
                        seen = seen or 4
                    }
                    3 -> {
                        cascade = input.decodeBooleanElement(descriptor, 3)
                        seen = seen or 8
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // The mask goes first, so the constructor can tell which fields were actually read.
        return ColumnUpdateArguments(seen, projectId, schema, columns, cascade, null)
    }

    /**
     * The order must match the element indices above; columns uses the same lazily built
     * serializer that deserialize casts.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val lazySerializers = ColumnUpdateArguments.lazyChildSerializers()
        return arrayOf<KSerializer<*>>(
            StringSerializer,
            StringSerializer,
            lazySerializers[2].value,
            BooleanSerializer,
        )
    }
}
