/*
 * Converts SchemaDeleteArguments to and from kotlinx.serialization formats as a structure of two
 * required strings, projectId and schema. The descriptor built at initialization gives them
 * indices 0 and 1, and childSerializers and the read path both depend on that order. Writing opens
 * a structure and lets SchemaDeleteArguments.writeSelf emit the fields. Reading collects the
 * fields into locals and a presence mask, then passes all of them to a SchemaDeleteArguments
 * constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.schema.SchemaDeleteArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object SchemaDeleteArgumentsSerializer : GeneratedSerializer<SchemaDeleteArguments> {
    override val descriptor: SerialDescriptor
    init {
        val serialDesc = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.schema.SchemaDeleteArguments", this, 2)
        serialDesc.addElement("projectId", false)
        // pushAnnotation attaches to the element added last, so this description belongs to
        // projectId and must stay between these two addElement calls.
        serialDesc.pushAnnotation(SchemaDeleteProjectIdDescription("The project's id from project_list_open"))
        serialDesc.addElement("schema", false)
        serialDesc.pushClassAnnotation(SchemaDeleteClassAnnotation())
        descriptor = serialDesc
    }

    
    fun writeArguments(encoder: Encoder, value: SchemaDeleteArguments) {
        val output = encoder.beginStructure(descriptor)
        SchemaDeleteArguments.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }
    
    fun readArguments(decoder: Decoder): SchemaDeleteArguments {
        // bit n of bitField0 is set once element n has been read
        var bitField0 = 0
        var local0: String? = null
        var local1: String? = null
        var input = decoder.beginStructure(descriptor)
        // Formats that promise fields in declaration order let both be read directly. Otherwise
        // each index is requested until -1 marks the end, so fields may come in any order, and a
        // repeated field overwrites the earlier value.
        if (input.decodeSequentially()) {
            local0 = input.decodeStringElement(descriptor, 0)
            bitField0 = bitField0 or 1
            local1 = input.decodeStringElement(descriptor, 1)
            bitField0 = bitField0 or 2
        } else {
            var endOfInput = false
            while (!endOfInput) {
                val index = input.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> endOfInput = true
                    0 -> {
                        local0 = input.decodeStringElement(descriptor, 0)
                        bitField0 = bitField0 or 1
                    }
                    1 -> {
                        local1 = input.decodeStringElement(descriptor, 1)
                        bitField0 = bitField0 or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // If both fields are read, the mask is 3. If only schema is read, the mask is 2 and local0
        // is still null. The constructor receives the mask so it can tell these cases apart.
        return SchemaDeleteArguments(bitField0, local0, local1, null)
    }
    
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer,
            StringSerializer
        )
    }
    
    override fun serialize(encoder: Encoder, value: SchemaDeleteArguments) {
        writeArguments(encoder, value)
    }
    
    override fun deserialize(decoder: Decoder): SchemaDeleteArguments {
        return readArguments(decoder)
    }
}
