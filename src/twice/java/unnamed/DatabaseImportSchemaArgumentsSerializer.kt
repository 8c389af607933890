/*
 * A kotlinx.serialization serializer for DatabaseImportSchemaArguments, which has three elements:
 * connectionId, schemas and tables. Its descriptor carries a description for each element and a
 * class-level tool-schema annotation. serialize delegates the body to
 * DatabaseImportSchemaArguments.writeSelf between beginStructure and endStructure. deserialize
 * reads the elements and hands the constructor the mask of elements it read, along with the
 * values.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.sync.DatabaseImportSchemaArguments
import kotlinx.serialization.DeserializationStrategy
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

object DatabaseImportSchemaArgumentsSerializer : GeneratedSerializer<DatabaseImportSchemaArguments> {
    /**
     * The count of 3 must equal the number of addElement calls. Each pushAnnotation attaches to
     * the element added just before it, so a description must directly follow its addElement. Only
     * tables is marked optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.database.sync.DatabaseImportSchemaArguments", this, 3).apply {
        addElement("connectionId", false)
        pushAnnotation(DescriptionAnnotation("Id from connection_list"))
        addElement("schemas", false)
        pushAnnotation(DescriptionAnnotation("As database_list_objects names them"))
        addElement("tables", true)
        pushAnnotation(DescriptionAnnotation("Tables and views to import from those schemas; all when absent"))
        pushClassAnnotation(ToolSchemaAnnotation())
    }

    override fun serialize(encoder: Encoder, value: DatabaseImportSchemaArguments) {
        val we: CompositeEncoder = encoder.beginStructure(descriptor)
        DatabaseImportSchemaArguments.writeSelf(value, we, descriptor)
        we.endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): DatabaseImportSchemaArguments {
        val we: CompositeDecoder = decoder.beginStructure(descriptor)
        val serializers = DatabaseImportSchemaArguments.childSerializers
        // bit mask of the elements read, for defaults and missing-field checks
        var seen = 0
        var connectionId: String? = null
        var schemas: List<String>? = null
        var tables: List<String>? = null
        // In sequential mode the format promises every element in declaration order, so indices 0,
        // 1 and 2 are read directly without asking decodeElementIndex.
        if (we.decodeSequentially()) {
            connectionId = we.decodeStringElement(descriptor, 0)
            seen = seen or 1
            // The current value of schemas is passed as the previous value; it is still null at
            // this point.
            schemas = we.decodeSerializableElement(descriptor, 1, serializers[1].value as DeserializationStrategy<List<String>>, schemas)
            seen = seen or 2
            // tables is decoded as nullable, so an explicit null is accepted and leaves tables
            // null.
            tables = we.decodeNullableSerializableElement(descriptor, 2, serializers[2].value as DeserializationStrategy<List<String>?>, tables)
            seen = seen or 4
        } else {
            var flag = true
            while (flag) {
                // Elements may arrive in any order. An index outside 0..2 throws
                // UnknownFieldException, and DECODE_DONE ends the loop.
                when (val i = we.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> flag = false
                    0 -> {
                        connectionId = we.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        schemas = we.decodeSerializableElement(descriptor, 1, serializers[1].value as DeserializationStrategy<List<String>>, schemas)
                        seen = seen or 2
                    }
                    2 -> {
                        tables = we.decodeNullableSerializableElement(descriptor, 2, serializers[2].value as DeserializationStrategy<List<String>?>, tables)
                        seen = seen or 4
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        we.endStructure(descriptor)
        // Example: input with only connectionId and schemas gives seen = 1 or 2 = 3, and tables
        // stays null.
        val databaseImportSchemaArguments = DatabaseImportSchemaArguments(seen, connectionId, schemas, tables, null)
        return databaseImportSchemaArguments
    }

    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = DatabaseImportSchemaArguments.childSerializers
        // The array order must match the descriptor indices. The tables serializer is wrapped in
        // nullable to match decodeNullableSerializableElement.
        return arrayOf(String.serializer(), serializers[1].value, (serializers[2].value as KSerializer<Any>).nullable)
    }
}
