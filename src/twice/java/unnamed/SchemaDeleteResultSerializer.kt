/*
 * Converts SchemaDeleteResult to and from kotlinx.serialization formats as three elements: an
 * optional dataNotice string, a required removed list and an optional, nullable note. The list's
 * serializer is not fixed here. It is read from index 1 of the lazily filled array that
 * SchemaDeleteResult.getChildSerializers returns, by both the read path and childSerializers.
 * Writing delegates the fields to SchemaDeleteResult.writeSelf inside a structure. Reading gathers
 * the values and a presence mask and passes them to a SchemaDeleteResult constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.schema.SchemaDeleteResult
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

object SchemaDeleteResultSerializer : GeneratedSerializer<SchemaDeleteResult> {
    override val descriptor: SerialDescriptor
    init {
        val serialDesc = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.schema.SchemaDeleteResult", this, 3)
        // The true flag marks dataNotice and note as optional, so inputs may leave them out.
        // removed has no such flag.
        serialDesc.addElement("dataNotice", true)
        serialDesc.addElement("removed", false)
        serialDesc.addElement("note", true)
        serialDesc.pushClassAnnotation(SchemaDeleteClassAnnotation())
        descriptor = serialDesc
    }

    
    fun writeResult(encoder: Encoder, value: SchemaDeleteResult) {
        val output = encoder.beginStructure(descriptor)
        SchemaDeleteResult.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }
    
    /**
     * The cast below cannot be checked at runtime, because the lazily held serializer carries no
     * element type. It holds as long as index 1 of that array belongs to the removed list.
     */
    @Suppress("UNCHECKED_CAST")
    fun readResult(decoder: Decoder): SchemaDeleteResult {
        // bit n of bitField0 is set once element n has been read
        var bitField0 = 0
        var local0: String? = null
        var local1: List<*>? = null
        var local3: String? = null
        var input = decoder.beginStructure(descriptor)
        val local2 = SchemaDeleteResult.getChildSerializers()
        if (input.decodeSequentially()) {
            local0 = input.decodeStringElement(descriptor, 0)
            bitField0 = bitField0 or 1
            local1 = input.decodeSerializableElement(descriptor, 1, local2.get(1).value as DeserializationStrategy<List<*>>, local1)
            bitField0 = bitField0 or 2
            // note goes through the nullable path, so an explicit null is accepted. As with
            // removed, the current value is passed in as the previous one.
            local3 = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, local3)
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
                        local1 = input.decodeSerializableElement(descriptor, 1, local2.get(1).value as DeserializationStrategy<List<*>>, local1)
                        bitField0 = bitField0 or 2
                    }
                    2 -> {
                        local3 = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, local3)
                        bitField0 = bitField0 or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // If only removed is present, the mask is 2 and local0 and local3 stay null. The
        // constructor gets the mask so it can tell such gaps apart from values that were read.
        return SchemaDeleteResult(bitField0, local0, local1, local3, null)
    }
    
    override fun childSerializers(): Array<KSerializer<*>> {
        val local0 = SchemaDeleteResult.getChildSerializers()
        return arrayOf(
            StringSerializer,
            local0.get(1).value,
            StringSerializer.nullable
        )
    }
    
    override fun serialize(encoder: Encoder, value: SchemaDeleteResult) {
        writeResult(encoder, value)
    }
    
    override fun deserialize(decoder: Decoder): SchemaDeleteResult {
        return readResult(decoder)
    }
}
