/*
 * Encodes and decodes SchemaListResult with kotlinx.serialization as a structure of two elements:
 * an optional dataNotice string at index 0 and a required schemas list at index 1. The list's
 * serializer comes from entry 1 of SchemaListResult.lazyChildSerializers(), both when decoding and
 * when listing child serializers. Decoding tracks which elements arrived in a bit mask, which is
 * handed to the constructor with the values.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.SchemaEntry
import com.alravia.dbschema.ai.domain.tool.model.read.SchemaListResult
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

internal object SchemaListResultSerializer : GeneratedSerializer<SchemaListResult> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.read.SchemaListResult", this, 2).apply {
        // The true flag marks dataNotice as optional, so input without it still decodes; schemas
        // is required.
        addElement("dataNotice", true)
        addElement("schemas", false)
        pushClassAnnotation(AiToolModelMarkerBasil())
    }

    fun writeResult(encoder: Encoder, result: SchemaListResult) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        SchemaListResult.writeSelf(result, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    fun readResult(decoder: Decoder): SchemaListResult {
        var decoding = true
        // bit i is set once element i has been read
        var seenFields = 0
        var dataNotice: String? = null
        // Passed back as the previous value to decodeSerializableElement, so a repeated schemas
        // key receives the earlier list as its old value.
        var schemas: List<SchemaEntry?>? = null
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Fetched before decoding because index 1 needs the list serializer in both decoding
        // branches.
        val serializerLazies = SchemaListResult.lazyChildSerializers()
        if (compositeDecoder.decodeSequentially()) {
            dataNotice = compositeDecoder.decodeStringElement(descriptor, 0)
            seenFields = seenFields or 1
            // Entry 1 of lazyChildSerializers lines up with element 1, schemas.
            schemas = compositeDecoder.decodeSerializableElement(descriptor, 1, serializerLazies[1].value as DeserializationStrategy<List<SchemaEntry?>?>, schemas)
            seenFields = seenFields or 2
        } else {
            while (decoding) {
                val index = compositeDecoder.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        dataNotice = compositeDecoder.decodeStringElement(descriptor, 0)
                        seenFields = seenFields or 1
                    }
                    1 -> {
                        schemas = compositeDecoder.decodeSerializableElement(descriptor, 1, serializerLazies[1].value as DeserializationStrategy<List<SchemaEntry?>?>, schemas)
                        seenFields = seenFields or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Example: input with only schemas gives mask 2 and a null dataNotice; with both elements
        // the mask is 3.
        return SchemaListResult(seenFields, dataNotice, schemas, null)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val serializerLazies = SchemaListResult.lazyChildSerializers()
        // dataNotice uses the non-nullable StringSerializer, matching decodeStringElement in
        // readResult.
        return arrayOf(StringSerializer, serializerLazies[1].value as KSerializer<*>)
    }

    override fun serialize(encoder: Encoder, value: SchemaListResult) {
        return writeResult(encoder, value)
    }

    override fun deserialize(decoder: Decoder): SchemaListResult {
        return readResult(decoder)
    }

}
