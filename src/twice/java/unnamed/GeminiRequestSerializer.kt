/*
 * Maps GeminiRequest onto four elements: contents, a required list of GeminiRequest.Content;
 * generationConfig, required but nullable; and systemInstruction and tools, both optional and
 * nullable. Nested values go through GeminiGenerationConfigSerializer,
 * GeminiSystemInstructionSerializer and two lazily provided list serializers. write hands field
 * output to GeminiRequest.writeSelf inside one structure. read gathers values and a presence mask
 * for the request constructor.
 */
@file:OptIn(InternalSerializationApi::class)

package unnamed

import com.alravia.common_ai.provider.impl.gemini.http.GeminiRequest
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object GeminiRequestSerializer : GeneratedSerializer<GeminiRequest> {
    /**
     * The second addElement argument is the optional flag: true lets a format omit
     * systemInstruction and tools, while contents and generationConfig must appear. The index
     * order here must match read and childSerializers.
     */
    public override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.gemini.http.GeminiRequest",
                this,
                4)
                .also {
                    it.addElement("contents", false)
                    it.addElement("generationConfig", false)
                    it.addElement("systemInstruction", true)
                    it.addElement("tools", true)
                }


    public fun write(encoder: Encoder, value: GeminiRequest) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        GeminiRequest.writeSelf(value,
                composite,
                desc)
        composite.endStructure(desc)
    }

    public fun read(decoder: Decoder): GeminiRequest {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        var localFlag = true
        // bit mask of the elements that were read, handed to the deserializing constructor
        var seenMask = 0
        val values = arrayOfNulls<Any?>(4)
        // Only indices 0 and 3 come from childSerializerLazies; indices 1 and 2 use the serializer
        // objects directly.
        val lazies = GeminiRequest.childSerializerLazies()
        // Sequential decoding reads all four elements in order and sets seenMask to 15. Elements 1
        // to 3 use the nullable decode, so an explicit null is stored as null with its bit still
        // set.
        if (composite.decodeSequentially()) {
            values[0] = composite.decodeSerializableElement(desc,
                    0,
                    lazies[0].value as KSerializer<List<GeminiRequest.Content>>,
                    (values[0] as List<GeminiRequest.Content>?))
            seenMask = seenMask or 1
            values[1] = composite.decodeNullableSerializableElement(desc,
                    1,
                    GeminiGenerationConfigSerializer,
                    (values[1] as GeminiRequest.GenerationConfig?))
            seenMask = seenMask or 2
            values[2] = composite.decodeNullableSerializableElement(desc,
                    2,
                    GeminiSystemInstructionSerializer,
                    (values[2] as GeminiRequest.SystemInstruction?))
            seenMask = seenMask or 4
            values[3] = composite.decodeNullableSerializableElement(desc,
                    3,
                    lazies[3].value as KSerializer<List<Any>>,
                    (values[3] as List<Any>?))
            seenMask = seenMask or 8
        } else {
            // Keyed decoding takes elements in input order until DECODE_DONE. Example: a request
            // with only contents and generationConfig ends with seenMask 3, leaving slots 2 and 3
            // null.
            while (localFlag) {
                val index = composite.decodeElementIndex(desc)
                when (index) {
                    0 -> {
                        values[0] = composite.decodeSerializableElement(desc,
                                0,
                                lazies[0].value as KSerializer<List<GeminiRequest.Content>>,
                                (values[0] as List<GeminiRequest.Content>?))
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        // A null generationConfig still sets bit 2, so the mask records that the
                        // key was present even when its value was null.
                        values[1] = composite.decodeNullableSerializableElement(desc,
                                1,
                                GeminiGenerationConfigSerializer,
                                (values[1] as GeminiRequest.GenerationConfig?))
                        seenMask = seenMask or 2
                    }
                    2 -> {
                        values[2] = composite.decodeNullableSerializableElement(desc,
                                2,
                                GeminiSystemInstructionSerializer,
                                (values[2] as GeminiRequest.SystemInstruction?))
                        seenMask = seenMask or 4
                    }
                    3 -> {
                        // tools is decoded as a nullable list of Any, and the earlier value for
                        // this index is passed back as the previous value.
                        values[3] = composite.decodeNullableSerializableElement(desc,
                                3,
                                lazies[3].value as KSerializer<List<Any>>,
                                (values[3] as List<Any>?))
                        seenMask = seenMask or 8
                    }
                    CompositeDecoder.DECODE_DONE -> localFlag = false
                    else -> throw (UnknownFieldException(index))
                }
            }
        }
        composite.endStructure(desc)
        // The slots are cast back to their declared types. A slot never filled reaches the
        // constructor as null with its bit clear, and the last argument is always null.
        return GeminiRequest(seenMask,
                values[0] as List<GeminiRequest.Content>?,
                values[1] as GeminiRequest.GenerationConfig?,
                values[2] as com.alravia.common_ai.provider.impl.gemini.http.GeminiRequest.SystemInstruction?,
                values[3] as List<Any>?,
                null)
    }

    public override fun childSerializers(): Array<KSerializer<*>> {
        val lazies = GeminiRequest.childSerializerLazies()
        // Elements 1 to 3 are wrapped with nullable to match the nullable decode calls in read.
        // The tools serializer is first cast to KSerializer<Any> so that nullable can be applied.
        return arrayOf<KSerializer<*>>(lazies[0].value as KSerializer<*>,
                GeminiGenerationConfigSerializer.nullable,
                GeminiSystemInstructionSerializer.nullable,
                (lazies[3].value as KSerializer<Any>).nullable)
    }

    public override fun serialize(encoder: Encoder, value: GeminiRequest): Unit {
        write(encoder,
                value)
    }

    public override fun deserialize(decoder: Decoder): GeminiRequest {
        return read(decoder)
    }
}
