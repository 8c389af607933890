/*
 * Reads and writes ColumnDeleteArguments with kotlinx.serialization as a structure of four
 * elements in index order: projectId, schema and table as strings, and columns as a list of
 * strings. Writing opens the structure, lets ColumnDeleteArguments.writeSelf emit the fields, and
 * closes it. Reading fills local variables, either in fixed order or by the indexes the format
 * reports. It keeps a bit mask of which elements arrived and hands the values and the mask to the
 * ColumnDeleteArguments constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnDeleteArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object ColumnDeleteArgumentsSerializer : GeneratedSerializer<ColumnDeleteArguments> {

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnDeleteArguments", this, 4).apply {
        addElement("projectId", false)
        // Annotates projectId, the element added just before it, with its description.
        pushAnnotation(AiToolDescription("The project's id from project_list_open"))
        addElement("schema", false)
        addElement("table", false)
        addElement("columns", false)
        pushClassAnnotation(AiToolModelDescriptor())
    }

    /**
     * Order must match the element indexes 0 to 3; the columns serializer comes from the lazy
     * array on ColumnDeleteArguments.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), String.serializer(), ColumnDeleteArguments.childSerializers[3].value)

    override fun serialize(encoder: Encoder, value: ColumnDeleteArguments) = writeArguments(encoder, value)

    override fun deserialize(decoder: Decoder): ColumnDeleteArguments = readArguments(decoder)

    fun writeArguments(encoder: Encoder, value: ColumnDeleteArguments) {
        val output = encoder.beginStructure(descriptor)
        ColumnDeleteArguments.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    fun readArguments(decoder: Decoder): ColumnDeleteArguments {
        // Bit mask of the elements read, one bit per element index.
        var seen = 0
        var projectId: String? = null
        var schema: String? = null
        var table: String? = null
        var columns: List<String>? = null
        val input = decoder.beginStructure(descriptor)
        val lazySerializers = ColumnDeleteArguments.childSerializers
        // When the format reads elements in declared order, each is decoded once without asking
        // for indexes.
        if (input.decodeSequentially()) {
            projectId = input.decodeStringElement(descriptor, 0)
            seen = seen or 1
            schema = input.decodeStringElement(descriptor, 1)
            seen = seen or 2
            table = input.decodeStringElement(descriptor, 2)
            seen = seen or 4
            // The current value, null here, is passed as the previous value for the list
            // serializer.
            columns = input.decodeSerializableElement(descriptor, 3, lazySerializers[3].value as KSerializer<List<String>>, columns)
            seen = seen or 8
        } else {
            loop@
            while (true) {
                when (val index = input.decodeElementIndex(descriptor)) {
                    // Elements the input never named stay null and leave their bit clear.
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        projectId = input.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        schema = input.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        table = input.decodeStringElement(descriptor, 2)
                        seen = seen or 4
                    }
                    3 -> {
                        columns = input.decodeSerializableElement(descriptor, 3, lazySerializers[3].value as KSerializer<List<String>>, columns)
                        seen = seen or 8
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // With every element read the mask is 15 (1+2+4+8); without columns it is 7.
        val result = ColumnDeleteArguments(seen, projectId, schema, table, columns, null)
        return result
    }
}
