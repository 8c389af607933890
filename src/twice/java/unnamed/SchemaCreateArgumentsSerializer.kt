/*
 * Converts SchemaCreateArguments to and from kotlinx.serialization form, with elements projectId,
 * name, catalog and comment at indices 0 to 3. The descriptor also carries tool metadata: a
 * description on projectId and an AiToolModelImpl19 annotation on the class. read fills four
 * locals and a presence mask in either sequential or index-driven mode, then builds the arguments
 * through the mask constructor. write leaves element output to SchemaCreateArguments.writeSelf.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.schema.SchemaCreateArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.SerializationConstructorMarker
import kotlinx.serialization.internal.StringSerializer

object SchemaCreateArgumentsSerializer : GeneratedSerializer<SchemaCreateArguments> {

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf<KSerializer<*>>(StringSerializer, StringSerializer, StringSerializer.nullable, StringSerializer.nullable)

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.schema.SchemaCreateArguments", this, 4).apply {
            // projectId and name are required; catalog and comment may be omitted and are nullable
            // in childSerializers.
            addElement(name = "projectId", isOptional = false)
            // pushAnnotation applies to the most recently added element, so this text belongs to
            // projectId; moving it below another addElement would move the description to that
            // element.
            pushAnnotation(AiToolDescriptionImpl16(value = "The project's id from project_list_open"))
            addElement(name = "name", isOptional = false)
            addElement(name = "catalog", isOptional = true)
            addElement(name = "comment", isOptional = true)
            pushClassAnnotation(AiToolModelImpl19())
        }

    fun write(encoder: Encoder, arguments: SchemaCreateArguments) {
        val cd: CompositeEncoder = encoder.beginStructure(descriptor)
        SchemaCreateArguments.writeSelf(arguments, cd, descriptor)
        cd.endStructure(descriptor)
    }

    fun read(decoder: Decoder): SchemaCreateArguments {
        // Example: input with only projectId and name gives 1 or 2 = 3, with bits 4 and 8 clear
        // for the missing catalog and comment.
        var bitMask0 = 0
        var local0: String? = null
        var local1: String? = null
        var local2: String? = null
        var local3: String? = null
        var input = decoder.beginStructure(descriptor)
        // Sequential mode never calls decodeElementIndex and reads indices 0 to 3 in order, so all
        // four bits get set.
        if (input.decodeSequentially()) {
            local0 = input.decodeStringElement(descriptor, 0); bitMask0 = bitMask0 or 1
            local1 = input.decodeStringElement(descriptor, 1); bitMask0 = bitMask0 or 2
            local2 = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, local2); bitMask0 = bitMask0 or 4
            local3 = input.decodeNullableSerializableElement(descriptor, 3, StringSerializer, local3); bitMask0 = bitMask0 or 8
        } else {
            var done = true
            do {
                // Any result other than 0 to 3 or DECODE_DONE reaches the else branch and throws
                // UnknownFieldException.
                val index = input.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> { done = false }
                    0 -> { local0 = input.decodeStringElement(descriptor, index); bitMask0 = bitMask0 or 1 }
                    1 -> { local1 = input.decodeStringElement(descriptor, index); bitMask0 = bitMask0 or 2 }
                    2 -> { local2 = input.decodeNullableSerializableElement(descriptor, index, StringSerializer, local2); bitMask0 = bitMask0 or 4 }
                    3 -> { local3 = input.decodeNullableSerializableElement(descriptor, index, StringSerializer, local3); bitMask0 = bitMask0 or 8 }
                    else -> throw UnknownFieldException(index)
                }
            } while (done)
        }
        // Must follow the last element read so the decoder can finish the structure.
        input.endStructure(descriptor)
        // Nulls left in local0 or local1 are passed on as they are; the mask tells the constructor
        // which elements were actually read.
        return SchemaCreateArguments(bitMask0, local0, local1, local2, local3, null as SerializationConstructorMarker?)
    }

    override fun serialize(encoder: Encoder, value: SchemaCreateArguments) = write(encoder, value)

    override fun deserialize(decoder: Decoder): SchemaCreateArguments = read(decoder)
}
