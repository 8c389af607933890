/*
 * Converts GeminiModelsResponse to and from a structure with one required element, models, a list
 * of GeminiModelsResponse.Model whose serializer comes from childSerializerLazies. Writing is left
 * to GeminiModelsResponse.writeSelf inside a begin/end pair. Reading records the list and a
 * one-bit mask and passes both to the response constructor. serialize and deserialize only forward
 * to these two methods.
 */
@file:OptIn(InternalSerializationApi::class)

package unnamed

import com.alravia.common_ai.provider.impl.gemini.http.GeminiModelsResponse
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object GeminiModelsResponseSerializer : GeneratedSerializer<GeminiModelsResponse> {
    /**
     * One element at index 0, marked not optional by false.
     */
    public override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.gemini.http.GeminiModelsResponse",
                this,
                1).also {
            it.addElement("models", false)
        }


    public fun write(encoder: Encoder, value: GeminiModelsResponse) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        GeminiModelsResponse.writeSelf(value,
                composite,
                desc)
        composite.endStructure(desc)
    }

    public fun read(decoder: Decoder): GeminiModelsResponse {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        var localFlag = true
        // bit mask of the elements that were read, handed to the deserializing constructor
        var seenMask = 0
        val values = arrayOfNulls<Any?>(1)
        val lazies = GeminiModelsResponse.childSerializerLazies()
        // In sequential mode the list is the only element, so one read sets seenMask to 1.
        // values[0] is still null when it is passed as the previous value.
        if (composite.decodeSequentially()) {
            values[0] = composite.decodeSerializableElement(desc,
                    0,
                    lazies[0].value as
                            KSerializer<List<GeminiModelsResponse.Model>>,
                    (values[0] as List<GeminiModelsResponse.Model>?))
            seenMask = seenMask or 1
        } else {
            // The loop ends on DECODE_DONE. An empty object leaves seenMask 0 and models null,
            // while any index besides 0 throws UnknownFieldException.
            while (localFlag) {
                val index = composite.decodeElementIndex(desc)
                when (index) {
                    0 -> {
                        // A repeated models key overwrites the slot, and the earlier list is
                        // handed back as the previous value.
                        values[0] = composite.decodeSerializableElement(desc,
                                0,
                                lazies[0].value as
                                        KSerializer<List<GeminiModelsResponse.Model>>,
                                (values[0] as List<GeminiModelsResponse.Model>?))
                        seenMask = seenMask or 1
                    }
                    CompositeDecoder.DECODE_DONE -> localFlag = false
                    else -> throw (UnknownFieldException(index))
                }
            }
        }
        composite.endStructure(desc)
        return GeminiModelsResponse(seenMask, values[0] as List<GeminiModelsResponse.Model>?, null)
    }

    public override fun childSerializers(): Array<KSerializer<*>> {
        val lazies = GeminiModelsResponse.childSerializerLazies()
        // The one entry is the same lazy serializer that read uses, so the descriptor's element 0
        // matches what is decoded.
        return arrayOf<KSerializer<*>>(lazies[0].value as KSerializer<*>)
    }

    public override fun serialize(encoder: Encoder, value: GeminiModelsResponse): Unit {
        write(encoder,
                value)
    }

    public override fun deserialize(decoder: Decoder): GeminiModelsResponse {
        return read(decoder)
    }
}
