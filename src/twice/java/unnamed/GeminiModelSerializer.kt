/*
 * Reads and writes GeminiModelsResponse.Model as four required elements: name, version and
 * displayName as strings at indices 0 to 2, and supportedGenerationMethods as a list of strings at
 * index 3. write delegates field output to Model.writeSelf inside one structure. read fills a
 * four-slot array and a mask, then builds the Model through its mask-taking constructor. serialize
 * and deserialize are thin entry points over write and read.
 */
@file:OptIn(InternalSerializationApi::class)

package unnamed

import com.alravia.common_ai.provider.impl.gemini.http.GeminiModelsResponse
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object GeminiModelSerializer : GeneratedSerializer<GeminiModelsResponse.Model> {
    /**
     * Four elements, none optional. Their order sets the indices 0 to 3 used by read and by the
     * array returned from childSerializers.
     */
    public override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.gemini.http.GeminiModelsResponse.Model",
                this,
                4).also {
            it.addElement("name", false)
            it.addElement("version", false)
            it.addElement("displayName", false)
            it.addElement("supportedGenerationMethods", false)
        }


    public fun write(encoder: Encoder, value: GeminiModelsResponse.Model) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        GeminiModelsResponse.Model.writeSelf(value,
                composite,
                desc)
        composite.endStructure(desc)
    }

    public fun read(decoder: Decoder): GeminiModelsResponse.Model {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        var localFlag = true
        // bit mask of the elements that were read, handed to the deserializing constructor
        var seenMask = 0
        val values = arrayOfNulls<Any?>(4)
        // Only slot 3 uses a serializer from childSerializerLazies; the three strings are read
        // directly with decodeStringElement.
        val lazies = GeminiModelsResponse.Model.childSerializerLazies()
        // When the format decodes sequentially, all four elements are taken in declared order and
        // every bit is set, giving seenMask 15 (1|2|4|8).
        if (composite.decodeSequentially()) {
            values[0] = composite.decodeStringElement(desc, 0)
            seenMask = seenMask or 1
            values[1] = composite.decodeStringElement(desc, 1)
            seenMask = seenMask or 2
            values[2] = composite.decodeStringElement(desc, 2)
            seenMask = seenMask or 4
            values[3] = composite.decodeSerializableElement(desc,
                    3,
                    lazies[3].value as KSerializer<List<String>>,
                    (values[3] as List<String>?))
            seenMask = seenMask or 8
        } else {
            // Otherwise the loop runs until DECODE_DONE, and each known index stores its value and
            // sets bit 1 shl index. Example: input carrying only name and displayName ends with
            // seenMask 5.
            while (localFlag) {
                val index = composite.decodeElementIndex(desc)
                when (index) {
                    0 -> {
                        values[0] = composite.decodeStringElement(desc, 0)
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        values[1] = composite.decodeStringElement(desc, 1)
                        seenMask = seenMask or 2
                    }
                    2 -> {
                        values[2] = composite.decodeStringElement(desc, 2)
                        seenMask = seenMask or 4
                    }
                    3 -> {
                        // The list already stored for index 3 (null the first time) goes in as the
                        // previous value.
                        values[3] = composite.decodeSerializableElement(desc,
                                3,
                                lazies[3].value as KSerializer<List<String>>,
                                (values[3] as List<String>?))
                        seenMask = seenMask or 8
                    }
                    CompositeDecoder.DECODE_DONE -> localFlag = false
                    else -> throw (UnknownFieldException(index))
                }
            }
        }
        composite.endStructure(desc)
        // Absent elements stay null in the array and their bits stay clear; the trailing argument
        // is always null.
        return GeminiModelsResponse.Model(seenMask,
                values[0] as String?,
                values[1] as String?,
                values[2] as String?,
                values[3] as List<String>?,
                null)
    }

    /**
     * Entries must line up with the descriptor's indices. Slot 3 is resolved from the same lazy
     * array that read uses.
     */
    public override fun childSerializers(): Array<KSerializer<*>> {
        val lazies = GeminiModelsResponse.Model.childSerializerLazies()
        return arrayOf<KSerializer<*>>(String.serializer(),
                String.serializer(), String.serializer(),
                lazies[3].value as KSerializer<*>)
    }

    public override fun serialize(encoder: Encoder, value: GeminiModelsResponse.Model): Unit {
        write(encoder,
                value)
    }

    public override fun deserialize(decoder: Decoder): GeminiModelsResponse.Model {
        return read(decoder)
    }
}
