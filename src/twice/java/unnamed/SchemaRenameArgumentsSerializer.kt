/*
 * Converts SchemaRenameArguments to and from kotlinx.serialization formats as three required
 * strings: projectId, schema and name, at indices 0, 1 and 2 in the order they are added to the
 * descriptor. The same index order drives childSerializers and both branches of the read path.
 * Writing wraps SchemaRenameArguments.writeSelf in begin and end structure calls. Reading fills
 * three locals plus a presence mask and passes them to a SchemaRenameArguments constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.schema.SchemaRenameArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object SchemaRenameArgumentsSerializer : GeneratedSerializer<SchemaRenameArguments> {
    override val descriptor: SerialDescriptor
    init {
        val serialDesc = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.schema.SchemaRenameArguments", this, 3)
        serialDesc.addElement("projectId", false)
        // Attaches to projectId, the element added just before it, so reordering these calls would
        // move the description to another field.
        serialDesc.pushAnnotation(SchemaRenameProjectIdDescription("The project's id from project_list_open"))
        serialDesc.addElement("schema", false)
        serialDesc.addElement("name", false)
        serialDesc.pushClassAnnotation(SchemaRenameClassAnnotation())
        descriptor = serialDesc
    }

    
    fun writeArguments(encoder: Encoder, value: SchemaRenameArguments) {
        val output = encoder.beginStructure(descriptor)
        SchemaRenameArguments.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }
    
    fun readArguments(decoder: Decoder): SchemaRenameArguments {
        // bit n of bitField0 is set once element n has been read
        var bitField0 = 0
        var local0: String? = null
        var local1: String? = null
        var local2: String? = null
        var input = decoder.beginStructure(descriptor)
        // In-order formats read all three fields at once. Other formats are asked for indices
        // until -1, so any field order works, a repeated field keeps its last value, and any other
        // index throws UnknownFieldException.
        if (input.decodeSequentially()) {
            local0 = input.decodeStringElement(descriptor, 0)
            bitField0 = bitField0 or 1
            local1 = input.decodeStringElement(descriptor, 1)
            bitField0 = bitField0 or 2
            local2 = input.decodeStringElement(descriptor, 2)
            bitField0 = bitField0 or 4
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
                    2 -> {
                        local2 = input.decodeStringElement(descriptor, 2)
                        bitField0 = bitField0 or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // A full read gives mask 7. If name was missing, the mask is 3 and local2 is still null,
        // which the constructor can see from the mask.
        return SchemaRenameArguments(bitField0, local0, local1, local2, null)
    }
    
    /**
     * The order must match the descriptor indices, with one String serializer per element.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer,
            StringSerializer,
            StringSerializer
        )
    }
    
    override fun serialize(encoder: Encoder, value: SchemaRenameArguments) {
        writeArguments(encoder, value)
    }
    
    override fun deserialize(decoder: Decoder): SchemaRenameArguments {
        return readArguments(decoder)
    }
}
