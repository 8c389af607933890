/*
 * Serializes SqlExplainArguments with kotlinx.serialization as two required string elements,
 * connectionId and sql. The descriptor gives only connectionId a description annotation and the
 * class a ToolClassSerialInfo annotation. Encoding hands the fields to
 * SqlExplainArguments.writeSelf. Decoding reads the elements either in order or by index and
 * raises MissingFieldException when either is absent.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.read.SqlExplainArguments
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
public object SqlExplainArgumentsSerializer : GeneratedSerializer<SqlExplainArguments> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
      "com.alravia.dbschema.ai.domain.tool.database.read.SqlExplainArguments",
       this, 2
    ).apply {
        addElement("connectionId", false)
        pushAnnotation(ToolDescriptionSerialInfo("Id from connection_list"))
        // sql is added without an annotation, so only connectionId carries a description.
        addElement("sql", false)
        pushClassAnnotation(ToolClassSerialInfo())
    }

    public fun encode(
        encoder: Encoder,
        arguments: SqlExplainArguments
    ) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        SqlExplainArguments.writeSelf(arguments, composite, descriptor)
        composite.endStructure(descriptor)
    }

    public fun decode(decoder: Decoder): SqlExplainArguments {
        val descriptor = descriptor
        var index: Int
        var connectionId: String? = null
        val composite = decoder.beginStructure(descriptor)
        // In sequential mode both strings arrive in index order and are read once, with no
        // presence check.
        if (composite.decodeSequentially()) {
            connectionId = composite.decodeStringElement(descriptor, 0)
            val sql = composite.decodeStringElement(descriptor, 1)
            composite.endStructure(descriptor)
            return@decode SqlExplainArguments(
               connectionId,
                sql
            )
        }
        // sql is declared only after the sequential branch, because that branch keeps its own
        // local value.
        var sql: String?
        sql = null
        var shouldContinue = true
        while (shouldContinue) {
            // No bitmask is kept here, since both fields are required and a missing one shows up
            // as null; -1 ends the loop.
            index = composite.decodeElementIndex(descriptor)
             when (index) {
                -1 -> {
                    shouldContinue = false
                    continue
                }
                 0 -> {
                    connectionId = composite.decodeStringElement(descriptor, 0)
                }
                 1 -> {
                    sql = composite.decodeStringElement(descriptor, 1)
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // Arguments are evaluated left to right, so when both fields are missing the error names
        // connectionId.
        return@decode SqlExplainArguments(
            connectionId ?: throw MissingFieldException("connectionId", descriptor.serialName),
            sql ?: throw MissingFieldException("sql", descriptor.serialName)
        )
    }

    /**
     * The order must match element indexes 0 and 1.
     */
    public open override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(), 
        String.serializer(), 
    )

    public open override fun serialize(
        encoder: Encoder,
        value: SqlExplainArguments
    ) {
        // encode returns Unit, so this return passes nothing on.
        return encode(encoder, value)
    }

    public override fun deserialize(decoder: Decoder): SqlExplainArguments {
        return decode(decoder)
    }
}
