/*
 * Converts one model entry to and from a structure of four required elements: id, created, object
 * and owned_by. created is a Long and the other three are strings. serialize opens a structure,
 * lets GrokModel.write fill it and then closes it. deserialize reads the elements either in fixed
 * order or by index, recording each one in a bit mask, and builds the GrokModel only once the mask
 * shows all four. GrokModelsResponseSerializer uses this object for every item in its models list.
 */
package unnamed

import com.alravia.common_ai.provider.impl.grok.http.GrokModelsResponse
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
public object GrokModelSerializer : kotlinx.serialization.internal.GeneratedSerializer<com.alravia.common_ai.provider.impl.grok.http.GrokModelsResponse.GrokModel> {
    /**
     * This order fixes element indices 0 to 3. decodeValue and childSerializers both depend on
     * those indices, so all three must change together.
     */
    private val cachedDescriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.grok.http.GrokModelsResponse.GrokModel", this, 4).apply {
            addElement("id", isOptional = false)
            addElement("created", isOptional = false)
            addElement("object", isOptional = false)
            addElement("owned_by", isOptional = false)
        }

    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor
        get() = cachedDescriptor

    public fun encodeValue(encoder: kotlinx.serialization.encoding.Encoder, value: com.alravia.common_ai.provider.impl.grok.http.GrokModelsResponse.GrokModel) {
        // The write must happen between beginStructure and endStructure, so that the format can
        // close the object after the last field.
        val compositeEncoder = encoder.beginStructure(descriptor)
        com.alravia.common_ai.provider.impl.grok.http.GrokModelsResponse.GrokModel.write(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: com.alravia.common_ai.provider.impl.grok.http.GrokModelsResponse.GrokModel) = encodeValue(encoder, value)

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): com.alravia.common_ai.provider.impl.grok.http.GrokModelsResponse.GrokModel = decodeValue(decoder)

    public fun decodeValue(decoder: kotlinx.serialization.encoding.Decoder): com.alravia.common_ai.provider.impl.grok.http.GrokModelsResponse.GrokModel {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // local0 to local3 hold the elements at indices 0 to 3. The strings start as null and
        // created starts at 0 until it is read.
        var local0: String? = null
        var local1 = 0L
        var local2: String? = null
        var local3: String? = null
        // Each element read sets bit 1 shl index in seen0. For example, reading only id and
        // owned_by gives 1 or 8 = 9.
        var seen0 = 0
        var done0 = false
        // When the decoder reports sequential input, all four elements are read directly in index
        // order, with no index lookup.
        if (compositeDecoder.decodeSequentially()) {
            local0 = compositeDecoder.decodeStringElement(descriptor, 0)
            seen0 = seen0 or 1
            local1 = compositeDecoder.decodeLongElement(descriptor, 1)
            seen0 = seen0 or 2
            local2 = compositeDecoder.decodeStringElement(descriptor, 2)
            seen0 = seen0 or 4
            local3 = compositeDecoder.decodeStringElement(descriptor, 3)
            seen0 = seen0 or 8
        } else {
            // Otherwise the decoder gives one index per element until DECODE_DONE. A repeated
            // index overwrites the earlier value, and any index outside 0 to 3 throws
            // UnknownFieldException.
            while (!done0) {
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> done0 = true
                    0 -> {
                        local0 = compositeDecoder.decodeStringElement(descriptor, 0)
                        seen0 = seen0 or 1
                    }
                    1 -> {
                        local1 = compositeDecoder.decodeLongElement(descriptor, 1)
                        seen0 = seen0 or 2
                    }
                    2 -> {
                        local2 = compositeDecoder.decodeStringElement(descriptor, 2)
                        seen0 = seen0 or 4
                    }
                    3 -> {
                        local3 = compositeDecoder.decodeStringElement(descriptor, 3)
                        seen0 = seen0 or 8
                    }
                    else -> throw kotlinx.serialization.UnknownFieldException(index)
                }
            }
        }
        // The structure is closed before the mask is checked. A missing field is therefore
        // reported only after the whole object has been read.
        compositeDecoder.endStructure(descriptor)
        // All four fields are required.
        if ((seen0 and 15) != 15) throwMissingFieldException(seen0, 15, descriptor)
        // The !! calls cannot fail at this point. A mask of 15 means all three string locals were
        // assigned.
        return GrokModelsResponse.GrokModel(local0!!, local1, local2!!, local3!!)
    }

    /**
     * Element serializers in index order: String, Long, String, String, matching the descriptor
     * above.
     */
    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> = arrayOf(String.serializer(), Long.serializer(), String.serializer(), String.serializer(), )
}
