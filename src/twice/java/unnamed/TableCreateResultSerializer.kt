/*
 * Converts TableCreateResult to and from kotlinx.serialization's structured encoding as three
 * fields: dataNotice, tables and note. Writing goes through the result's own writeSelf. Reading
 * takes the fields either in fixed order or by index, and records each field seen in a bit mask
 * that goes to the constructor.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.table.CreatedTable
import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableCreateResult
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object TableCreateResultSerializer : GeneratedSerializer<TableCreateResult> {
    /**
     * Indexes 0, 1 and 2 set here are the ones read and childSerializers rely on, and tables is
     * the only field marked required.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.table.TableCreateResult", this, 3).apply {
        addElement("dataNotice", isOptional = true)
        addElement("tables", isOptional = false)
        addElement("note", isOptional = true)
        pushClassAnnotation(AiToolModelImpl22())
    }

    /**
     * The beginStructure and endStructure calls around writeSelf let the encoder see one complete
     * structure.
     */
    fun write(encoder: Encoder, obj: TableCreateResult) {
        val output = encoder.beginStructure(descriptor)
        TableCreateResult.writeSelf(obj, output, descriptor)
        output.endStructure(descriptor)
    }

    fun read(decoder: Decoder): TableCreateResult {
        var local0: String? = null
        var local1: List<CreatedTable>? = null
        var local2: String? = null
        // Bits 0x1, 0x2 and 0x4 mark dataNotice, tables and note as read. Input with only tables
        // and note leaves the mask at 6.
        var seen0 = 0
        var shouldContinue = true
        val input = decoder.beginStructure(descriptor)
        val ser = TableCreateResult.cachedSerializers
        // When the decoder promises every element in index order, each element is read once
        // without an index lookup, and all three bits get set.
        if (input.decodeSequentially()) {
            local0 = input.decodeStringElement(descriptor, 0)
            seen0 = seen0 or 0x1
            local1 = input.decodeSerializableElement(
                descriptor, 1, ser[1].value as DeserializationStrategy<List<CreatedTable>>, local1
            )
            seen0 = seen0 or 0x2
            local2 = input.decodeNullableSerializableElement(
                descriptor, 2, StringSerializer, local2
            )
            seen0 = seen0 or 0x4
        } else {
            // Otherwise fields may come in any order or be missing, and index -1 ends the loop. A
            // repeated field is read again into the same local, and an index above 2 throws
            // UnknownFieldException.
            while (shouldContinue) {
                val elementIndex = input.decodeElementIndex(descriptor)
                when (elementIndex) {
                    -1 -> shouldContinue = false
                    0 -> {
                        local0 = input.decodeStringElement(descriptor, 0)
                        seen0 = seen0 or 0x1
                    }
                    1 -> {
                        local1 = input.decodeSerializableElement(
                            descriptor, 1, ser[1].value as DeserializationStrategy<List<CreatedTable>>, local1
                        )
                        seen0 = seen0 or 0x2
                    }
                    2 -> {
                        local2 = input.decodeNullableSerializableElement(
                            descriptor, 2, StringSerializer, local2
                        )
                        seen0 = seen0 or 0x4
                    }
                    else -> throw UnknownFieldException(elementIndex)
                }
            }
        }
        input.endStructure(descriptor)
        // The mask goes to the constructor with the three values. A field whose bit is clear is
        // still null here.
        return TableCreateResult(seen0, local0, local1, local2, null)
    }

    /**
     * The order matches the descriptor: string, the cached list serializer, then nullable string.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val ser = TableCreateResult.cachedSerializers
        return arrayOf(StringSerializer, ser[1].value, StringSerializer.nullable)
    }

    override fun serialize(encoder: Encoder, value: TableCreateResult) {
        write(encoder, value)
    }

    override fun deserialize(decoder: Decoder): TableCreateResult {
        return read(decoder)
    }
}
