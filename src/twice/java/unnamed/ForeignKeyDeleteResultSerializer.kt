/*
 * Reads and writes ForeignKeyDeleteResult, the reply of the foreign-key delete tool: an optional
 * dataNotice, the required deleted list and an optional, nullable note. read gathers each element
 * and a presence bitmask, then builds the result, and optional elements missing from the input
 * stay null in the locals. write leaves the field output to ForeignKeyDeleteResult.writeSelf.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyDeleteResult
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

object ForeignKeyDeleteResultSerializer : GeneratedSerializer<ForeignKeyDeleteResult> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyDeleteResult", this, 3
    ).apply {
        // Element order fixes the indices 0, 1 and 2 that read and childSerializers rely on.
        addElement("dataNotice", isOptional = true)
        addElement("deleted", isOptional = false)
        addElement("note", isOptional = true)
        pushClassAnnotation(ToolModelAnnotation())
    }

    fun read(decoder: Decoder): ForeignKeyDeleteResult {
        // Bit 1 marks dataNotice, 2 deleted and 4 note; a reply carrying only deleted and note
        // gives 2 or 4 = 6.
        var seen = 0
        var dataNotice: String? = null
        var deleted: List<String>? = null
        var note: String? = null
        val compositeDecoder = decoder.beginStructure(descriptor)
        val serializersList = ForeignKeyDeleteResult.childSerializers()
        // Sequential mode reads all three elements in order, dataNotice included.
        if (compositeDecoder.decodeSequentially()) {
            dataNotice = compositeDecoder.decodeStringElement(descriptor, 0)
            seen = seen or 1
            // deleted is decoded with entry 1 of ForeignKeyDeleteResult.childSerializers, with the
            // current value passed in as the previous value.
            deleted = compositeDecoder.decodeSerializableElement(descriptor, 1, serializersList[1].value as DeserializationStrategy<List<String>>, deleted)
            seen = seen or 2
            note = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, StringSerializer, note)
            seen = seen or 4
        } else {
            loop@ while (true) {
                // In index mode elements may arrive in any order or be absent; -1 ends the loop
                // and unknown indices throw UnknownFieldException.
                when (val decodedIndex = compositeDecoder.decodeElementIndex(descriptor)) {
                    -1 -> break@loop
                    0 -> {
                        dataNotice = compositeDecoder.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        deleted = compositeDecoder.decodeSerializableElement(descriptor, 1, serializersList[1].value as DeserializationStrategy<List<String>>, deleted)
                        seen = seen or 2
                    }
                    2 -> {
                        // note goes through the nullable path, so an explicit null in the input is
                        // accepted and stored as null.
                        note = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, StringSerializer, note)
                        seen = seen or 4
                    }
                    else -> throw UnknownFieldException(decodedIndex)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        return ForeignKeyDeleteResult(seen, dataNotice, deleted, note, null)
    }

    fun write(encoder: Encoder, result: ForeignKeyDeleteResult) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        ForeignKeyDeleteResult.writeSelf(result, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val serializersList = ForeignKeyDeleteResult.childSerializers()
        // Matches the descriptor order: a string, the list serializer for deleted, and a nullable
        // string for note.
        return arrayOf(StringSerializer, serializersList[1].value, StringSerializer.nullable)
    }

    override fun deserialize(
        decoder: Decoder,
    ): ForeignKeyDeleteResult {
        return read(decoder)
    }

    override fun serialize(encoder: Encoder, value: ForeignKeyDeleteResult) {
        write(encoder, value)
    }
}
