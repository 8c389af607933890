/*
 * Serializes DataSampleArguments with kotlinx.serialization as four indexed elements:
 * connectionId, schema, tables and limit. The descriptor lists them in that index order, gives
 * each a description annotation and the class a TableSampleSerialInfo annotation. Encoding hands
 * the fields to DataSampleArguments.writeSelf. Decoding reads them either in order or by index,
 * checks the required ones, and leaves limit to the class's own default when the input has none.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.read.DataSampleArguments
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
public object DataSampleArgumentsSerializer : GeneratedSerializer<DataSampleArguments> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
      "com.alravia.dbschema.ai.domain.tool.database.read.DataSampleArguments",
       this, 4
    ).apply {
        // false marks connectionId, schema and tables as required; only limit is marked optional.
        addElement("connectionId", false)
        // pushAnnotation attaches to the element added just before it.
        pushAnnotation(ToolDescriptionImpl8("Id from connection_list"))
        addElement("schema", false)
        pushAnnotation(ToolDescriptionImpl8("As database_list_objects answers it: catalog.schema where the database has catalogs"))
        addElement("tables", false)
        pushAnnotation(ToolDescriptionImpl8("Tables or views; at most 100"))
        addElement("limit", true)
        pushAnnotation(ToolDescriptionImpl8("Rows answered per table, at most 500"))
        pushClassAnnotation(TableSampleSerialInfo())
    }

    public fun encode(
        encoder: Encoder,
        arguments: DataSampleArguments
    ) {
        val descriptor = descriptor
        // writeSelf must run between beginStructure and endStructure, or the encoder is left with
        // an open structure.
        val composite = encoder.beginStructure(descriptor)
        DataSampleArguments.writeSelf(arguments, composite, descriptor)
        composite.endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    public fun decode(decoder: Decoder): DataSampleArguments {
        val descriptor = descriptor
        var tables: List<String>?
        var index: Int
        var connectionId: String? = null
        // Each read element sets its bit, but only the limit bit (0b1000) is tested later; the
        // other required fields are checked through null.
        var bitMask0: Int = 0
        var schema: String?
        schema = null
        tables = null
        var limit: Int
        // 0 is only a placeholder and reaches the constructor only when the limit bit is set.
        limit = 0
        val composite = decoder.beginStructure(descriptor)
        // serialsList[2].value is the serializer for the tables list, used by both decode paths
        // and by childSerializers.
        val serialsList = DataSampleArguments.serializers;
        // A format that decodes sequentially supplies every element in index order, so this path
        // reads all four, limit included, without tracking which are present.
        if (composite.decodeSequentially()) {
            connectionId = composite.decodeStringElement(descriptor, 0)
            schema = composite.decodeStringElement(descriptor, 1)
            tables = composite.decodeSerializableElement(descriptor, 2, serialsList[2].value as DeserializationStrategy<List<String>>, tables)
            limit = composite.decodeIntElement(descriptor, 3)
            composite.endStructure(descriptor)
            return@decode DataSampleArguments(connectionId, schema, tables, limit)
        }
        var shouldContinue = true
        while (shouldContinue) {
            // -1 signals that no elements remain; any index outside 0 to 3 raises
            // UnknownFieldException.
            index = composite.decodeElementIndex(descriptor)
             when (index) {
                -1 -> {
                    shouldContinue = false
                    // With shouldContinue false, continue leaves the loop.
                    continue
                }
                 0 -> {
                    connectionId = composite.decodeStringElement(descriptor, 0)
                 bitMask0 = bitMask0 or 0b0001
                }
                 1 -> {
                    schema = composite.decodeStringElement(descriptor, 1)
                 bitMask0 = bitMask0 or 0b0010
                }
                 2 -> {
                    tables = composite.decodeSerializableElement(descriptor, 2, serialsList[2].value as DeserializationStrategy<List<String>>, tables)
                 bitMask0 = bitMask0 or 0b0100
                }
                 3 -> {
                    limit = composite.decodeIntElement(descriptor, 3)
                 bitMask0 = bitMask0 or 0b1000
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // Required fields are checked after the structure is closed; the first one absent raises
        // MissingFieldException with the class's serial name.
        connectionId ?: throw MissingFieldException("connectionId", descriptor.serialName)
        schema ?: throw MissingFieldException("schema", descriptor.serialName)
        tables ?: throw MissingFieldException("tables", descriptor.serialName)
        // Input holding only connectionId, schema and tables sets bitMask0 to 0b0111, so the test
        // is true and the three-argument constructor runs.
        if ((bitMask0 and 0b1000) == 0) {
            // Without a limit in the input the class's own default applies.
            return@decode DataSampleArguments(connectionId, schema, tables)
        }
        return@decode DataSampleArguments(connectionId, schema, tables, limit)
    }

    /**
     * The order must match the descriptor's element indexes 0 to 3.
     */
    public open override fun childSerializers(): Array<KSerializer<*>> {
        val serialsList = DataSampleArguments.serializers;
        return arrayOf(
            String.serializer(), 
            String.serializer(), 
            serialsList[2].value, 
            Int.serializer(), 
        )
    }

    public open override fun serialize(
        encoder: Encoder,
        value: DataSampleArguments
    ) {
        // serialize and deserialize only forward to encode and decode.
        encode(encoder, value)
    }

    public override fun deserialize(decoder: Decoder): DataSampleArguments {
        return decode(decoder)
    }
}
