/*
 * Serializes and deserializes TableRenameResult with three elements: an optional dataNotice
 * string, a required list of table names and an optional, nullable note. write hands the fields to
 * TableRenameResult.writeSelf inside one structure. read collects each element into a local
 * variable, then picks a constructor depending on whether dataNotice arrived. serialize and
 * deserialize only forward to write and read.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableRenameResult
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object TableRenameResultSerializer : GeneratedSerializer<TableRenameResult> {
    override val descriptor: SerialDescriptor

    init {
        val pluginClass = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.table.TableRenameResult", this, 3)
        // true marks an element optional; of the three, only tables is required.
        pluginClass.addElement("dataNotice", true)
        pluginClass.addElement("tables", false)
        pluginClass.addElement("note", true)
        pluginClass.pushClassAnnotation(AiToolModelImpl30())
        descriptor = pluginClass
    }

    fun write(encoder: Encoder, result: TableRenameResult) {
        val serialDesc = descriptor
        val sDiscriminator = encoder.beginStructure(serialDesc)
        TableRenameResult.writeSelf(result, sDiscriminator, serialDesc)
        sDiscriminator.endStructure(serialDesc)
    }

    fun read(decoder: Decoder): TableRenameResult {
        val serialDesc = descriptor
        val idx0 = 0b00000001
        val idx1 = 0b00000010
        val idx2 = 0b00000100

        var f0: String? = null
        var f1: List<String>? = null
        var f2: String? = null

        var i = 0
        val sDiscriminator = decoder.beginStructure(serialDesc)
        // In sequential mode every element is read in order, so dataNotice is always decoded and
        // passed on rather than left to the class default.
        if (sDiscriminator.decodeSequentially()) {
            f0 = sDiscriminator.decodeStringElement(serialDesc, 0)
            i = i or idx0
            // The current f1, still null here, is passed as the previous value that the decoder
            // may merge with.
            f1 = sDiscriminator.decodeSerializableElement(serialDesc, 1, ListSerializer(StringSerializer), f1)
            i = i or idx1
            f2 = sDiscriminator.decodeNullableSerializableElement(serialDesc, 2, StringSerializer, f2)
            i = i or idx2

        } else while (true) {
            // In keyed mode elements arrive in any order and may be absent; an unknown index
            // throws UnknownFieldException.
            when (val index = sDiscriminator.decodeElementIndex(serialDesc)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> {
                    f0 = sDiscriminator.decodeStringElement(serialDesc, 0)
                    i = i or idx0
                }
                1 -> {
                    f1 = sDiscriminator.decodeSerializableElement(serialDesc, 1, ListSerializer(StringSerializer), f1)
                    i = i or idx1
                }
                2 -> {
                    // note is nullable, so an explicit null in the input is accepted and kept.
                    f2 = sDiscriminator.decodeNullableSerializableElement(serialDesc, 2, StringSerializer, f2)
                    i = i or idx2
                }
                else -> throw UnknownFieldException(index)
            }
        }
        sDiscriminator.endStructure(serialDesc)

        // A missing dataNotice keeps the class default.
        return if (f0 != null) {
            // tables has no default, so a missing tables element makes f1!! throw
            // NullPointerException on either branch.
            TableRenameResult(dataNotice = f0, tables = f1!!, note = f2)
        } else {
            TableRenameResult(tables = f1!!, note = f2)
        }
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Entries follow element indexes 0 to 2, and the serializer for note is nullable to match
        // its field.
        return arrayOf(StringSerializer, ListSerializer(StringSerializer), StringSerializer.nullable)
    }

    override fun deserialize(decoder: Decoder): TableRenameResult {
        return read(decoder)
    }

    override fun serialize(encoder: Encoder, value: TableRenameResult) {
        write(encoder, value)
    }
}
