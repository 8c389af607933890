/*
 * Converts SchemaRenameResult to and from kotlinx.serialization formats as three strings: an
 * optional dataNotice, a required schema and an optional note that may also be null. Only note
 * uses the nullable decoding path and the nullable child serializer. The other two are read as
 * plain strings. Writing wraps SchemaRenameResult.writeSelf in a structure. Reading gathers the
 * values with a presence mask before calling a SchemaRenameResult constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.schema.SchemaRenameResult
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object SchemaRenameResultSerializer : GeneratedSerializer<SchemaRenameResult> {
    override val descriptor: SerialDescriptor
    init {
        val serialDesc = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.schema.SchemaRenameResult", this, 3)
        // Elements added with true may be missing from the input. schema, added with false, is
        // required.
        serialDesc.addElement("dataNotice", true)
        serialDesc.addElement("schema", false)
        serialDesc.addElement("note", true)
        serialDesc.pushClassAnnotation(SchemaRenameClassAnnotation())
        descriptor = serialDesc
    }

    
    fun writeResult(encoder: Encoder, value: SchemaRenameResult) {
        val output = encoder.beginStructure(descriptor)
        SchemaRenameResult.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }
    
    fun readResult(decoder: Decoder): SchemaRenameResult {
        // bit n of bitField0 is set once element n has been read
        var bitField0 = 0
        var local0: String? = null
        var local1: String? = null
        var local2: String? = null
        var input = decoder.beginStructure(descriptor)
        // In-order formats have all three fields read in sequence. Otherwise indices are requested
        // until -1, unknown indices are rejected and repeated fields overwrite earlier ones.
        if (input.decodeSequentially()) {
            local0 = input.decodeStringElement(descriptor, 0)
            bitField0 = bitField0 or 1
            local1 = input.decodeStringElement(descriptor, 1)
            bitField0 = bitField0 or 2
            local2 = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, local2)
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
                        // Passing local2 as the previous value lets formats that merge values see
                        // what an earlier occurrence of note decoded.
                        local2 = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, local2)
                        bitField0 = bitField0 or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // For input holding only schema, the mask is 2 and local0 and local2 are null. The
        // constructor receives the mask together with these values.
        return SchemaRenameResult(bitField0, local0, local1, local2, null)
    }
    
    /**
     * The nullable wrapper on the third entry matches note accepting null on the read path.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer,
            StringSerializer,
            StringSerializer.nullable
        )
    }
    
    override fun serialize(encoder: Encoder, value: SchemaRenameResult) {
        writeResult(encoder, value)
    }
    
    override fun deserialize(decoder: Decoder): SchemaRenameResult {
        return readResult(decoder)
    }
}
