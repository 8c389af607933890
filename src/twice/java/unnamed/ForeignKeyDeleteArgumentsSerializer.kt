/*
 * Reads and writes ForeignKeyDeleteArguments with kotlinx.serialization: three required elements,
 * projectId, schema and foreignKeys, described by one descriptor that also carries the tool-facing
 * description texts. read fills local variables and a bitmask of which elements appeared, then
 * hands both to the arguments constructor. write leaves the field output to
 * ForeignKeyDeleteArguments.writeSelf between beginStructure and endStructure. deserialize and
 * serialize only forward to read and write.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyDeleteArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyDeleteItem
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object ForeignKeyDeleteArgumentsSerializer : GeneratedSerializer<ForeignKeyDeleteArguments> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyDeleteArguments", this, 3
    ).apply {
        addElement("projectId", isOptional = false)
        // pushAnnotation attaches to the most recently added element, so this text describes
        // projectId and the later one describes foreignKeys.
        pushAnnotation(AiToolDescriptionImpl12("The project's id from project_list_open"))
        addElement("schema", isOptional = false)
        addElement("foreignKeys", isOptional = false)
        pushAnnotation(AiToolDescriptionImpl12("One or more; at most 100"))
        pushClassAnnotation(ToolModelAnnotation())
    }

    fun read(decoder: Decoder): ForeignKeyDeleteArguments {
        // Bit 1 marks projectId, 2 schema and 4 foreignKeys; a payload carrying only projectId and
        // foreignKeys ends at 1 or 4 = 5.
        var seen = 0
        var projectId: String? = null
        var schema: String? = null
        var foreignKeys: List<ForeignKeyDeleteItem>? = null
        val compositeDecoder = decoder.beginStructure(descriptor)
        val serializersList = ForeignKeyDeleteArguments.childSerializers()
        // When the decoder promises every element in declared order, the three are read straight
        // through without asking for indices.
        if (compositeDecoder.decodeSequentially()) {
            projectId = compositeDecoder.decodeStringElement(descriptor, 0)
            seen = seen or 1
            schema = compositeDecoder.decodeStringElement(descriptor, 1)
            seen = seen or 2
            // The list is decoded with entry 2 of the arguments' own childSerializers, unwrapped
            // with .value; the current foreignKeys is passed in as the previous value.
            foreignKeys = compositeDecoder.decodeSerializableElement(descriptor, 2, serializersList[2].value as DeserializationStrategy<List<ForeignKeyDeleteItem>>, foreignKeys)
            seen = seen or 4
        } else {
            loop@ while (true) {
                // decodeElementIndex returns -1 once no elements remain, and an index beyond the
                // descriptor's three throws UnknownFieldException; elements may arrive in any
                // order.
                when (val decodedIndex = compositeDecoder.decodeElementIndex(descriptor)) {
                    -1 -> break@loop
                    0 -> {
                        projectId = compositeDecoder.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        schema = compositeDecoder.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        foreignKeys = compositeDecoder.decodeSerializableElement(descriptor, 2, serializersList[2].value as DeserializationStrategy<List<ForeignKeyDeleteItem>>, foreignKeys)
                        seen = seen or 4
                    }
                    else -> throw UnknownFieldException(decodedIndex)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        return ForeignKeyDeleteArguments(seen, projectId, schema, foreignKeys, null)
    }

    fun write(encoder: Encoder, value: ForeignKeyDeleteArguments) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        ForeignKeyDeleteArguments.writeSelf(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val serializersList = ForeignKeyDeleteArguments.childSerializers()
        // Index order must match the descriptor: two strings, then the same list serializer that
        // read uses.
        return arrayOf(StringSerializer, StringSerializer, serializersList[2].value)
    }

    override fun deserialize(
        decoder: Decoder,
    ): ForeignKeyDeleteArguments {
        return read(decoder)
    }

    override fun serialize(encoder: Encoder, value: ForeignKeyDeleteArguments) {
        write(encoder, value)
    }
}
