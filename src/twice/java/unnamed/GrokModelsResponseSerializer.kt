/*
 * Converts the wrapper object whose single required element, models, is a list of model entries.
 * Each entry goes through GrokModelSerializer inside a ListSerializer. Decoding reads the element
 * either in order or by index and sets bit 1 once models is seen. It then checks that bit before
 * building the response. loadChildren decodes the model-listing reply into this type.
 */
package unnamed

import com.alravia.common_ai.provider.impl.grok.http.GrokModelsResponse
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
public object GrokModelsResponseSerializer : kotlinx.serialization.internal.GeneratedSerializer<com.alravia.common_ai.provider.impl.grok.http.GrokModelsResponse> {
    private val cachedDescriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.grok.http.GrokModelsResponse", this, 1).apply {
            addElement("models", isOptional = false)
        }

    // Serializer of the "models" list, created on first use.
    private val modelsSerializer: kotlinx.serialization.KSerializer<List<GrokModelsResponse.GrokModel>> by lazy {
        // The list is built on GrokModelSerializer, so a single item missing any of its four
        // fields makes the whole decode throw.
        ListSerializer(GrokModelSerializer)
    }

    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor
        get() = cachedDescriptor

    public fun encodeValue(encoder: kotlinx.serialization.encoding.Encoder, value: com.alravia.common_ai.provider.impl.grok.http.GrokModelsResponse) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // GrokModelsResponse.write emits the models element into the structure that was opened
        // just above.
        com.alravia.common_ai.provider.impl.grok.http.GrokModelsResponse.write(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: com.alravia.common_ai.provider.impl.grok.http.GrokModelsResponse) = encodeValue(encoder, value)

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): com.alravia.common_ai.provider.impl.grok.http.GrokModelsResponse = decodeValue(decoder)

    public fun decodeValue(decoder: kotlinx.serialization.encoding.Decoder): com.alravia.common_ai.provider.impl.grok.http.GrokModelsResponse {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var done0 = false
        var seen0 = 0
        // field0 is passed back into decodeSerializableElement as the previous value. It starts as
        // null.
        var field0: List<GrokModelsResponse.GrokModel>? = null
        if (compositeDecoder.decodeSequentially()) {
            field0 = compositeDecoder.decodeSerializableElement(descriptor, 0, modelsSerializer, field0)
            seen0 = seen0 or 1
        } else {
            // Any index other than 0 throws. If models appears twice, it is decoded again with the
            // earlier list passed in.
            while (!done0) {
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> done0 = true
                    0 -> {
                        field0 = compositeDecoder.decodeSerializableElement(descriptor, 0, modelsSerializer, field0)
                        seen0 = seen0 or 1
                    }
                    else -> throw kotlinx.serialization.UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // The "models" field is required.
        if ((seen0 and 1) != 1) throwMissingFieldException(seen0, 1, descriptor)
        // field0!! cannot fail here, because bit 1 is set only right after field0 is assigned.
        return com.alravia.common_ai.provider.impl.grok.http.GrokModelsResponse(field0!!)
    }

    /**
     * Returns the same lazy list serializer that decoding uses, so both paths share one instance.
     */
    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> = arrayOf(modelsSerializer)
}
