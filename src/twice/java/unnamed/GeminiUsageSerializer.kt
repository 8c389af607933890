/*
 * Encodes and decodes GeminiEvent.Usage as four optional Long token counts: promptTokenCount,
 * candidatesTokenCount, cachedContentTokenCount and totalTokenCount. The values live in a
 * primitive LongArray and are read with decodeLongElement, so no nested serializers or lazies are
 * involved. write defers field output to Usage.writeSelf inside a begin/end pair. read passes the
 * four longs and a presence mask to the Usage constructor.
 */
@file:OptIn(InternalSerializationApi::class)

package unnamed

import com.alravia.common_ai.provider.impl.gemini.http.GeminiEvent
import com.alravia.common_ai.provider.impl.gemini.http.GeminiEvent.Usage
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

object GeminiUsageSerializer : GeneratedSerializer<Usage> {
    /**
     * All four elements are flagged optional with true, so a format may leave any of them out.
     */
    public override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.gemini.http.GeminiEvent.Usage",
                this,
                4)
                .also {
                    it.addElement("promptTokenCount", true)
                    it.addElement("candidatesTokenCount", true)
                    it.addElement("cachedContentTokenCount", true)
                    it.addElement("totalTokenCount", true)
                }


    public fun write(encoder: Encoder, value: Usage) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        GeminiEvent.Usage.writeSelf(value,
                composite,
                desc)
        composite.endStructure(desc)
    }

    public fun read(decoder: Decoder): Usage {
        val desc = descriptor
        var localFlag = true
        // bit mask of the elements that were read, handed to the deserializing constructor
        var seenMask = 0
        // A LongArray starts at 0, so a count missing from the input reaches the constructor as 0
        // rather than null. Only its clear bit tells it apart from a real 0.
        val values = LongArray(4)
        val composite = decoder.beginStructure(desc)
        // Sequential decoding reads all four longs in order, giving seenMask 15.
        if (composite.decodeSequentially()) {
            values[0] = composite.decodeLongElement(desc, 0)
            seenMask = seenMask or 1
            values[1] = composite.decodeLongElement(desc, 1)
            seenMask = seenMask or 2
            values[2] = composite.decodeLongElement(desc, 2)
            seenMask = seenMask or 4
            values[3] = composite.decodeLongElement(desc, 3)
            seenMask = seenMask or 8
        } else {
            // Keyed decoding stores each count at its index until DECODE_DONE. Example: input
            // holding only promptTokenCount and totalTokenCount ends with seenMask 9 (1|8),
            // leaving slots 1 and 2 at 0.
            while (localFlag) {
                val index = composite.decodeElementIndex(desc)
                when (index) {
                    0 -> {
                        values[0] = composite.decodeLongElement(desc, 0)
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        values[1] = composite.decodeLongElement(desc, 1)
                        seenMask = seenMask or 2
                    }
                    2 -> {
                        values[2] = composite.decodeLongElement(desc, 2)
                        seenMask = seenMask or 4
                    }
                    3 -> {
                        values[3] = composite.decodeLongElement(desc, 3)
                        seenMask = seenMask or 8
                    }
                    CompositeDecoder.DECODE_DONE -> localFlag = false
                    else -> throw (UnknownFieldException(index))
                }
            }
        }
        composite.endStructure(desc)
        // The mask and the four longs go to the constructor in index order, followed by null.
        return GeminiEvent.Usage(seenMask, values[0], values[1], values[2], values[3], null)
    }

    public override fun childSerializers(): Array<KSerializer<*>> {
        // One Long serializer per element, in the same order as the descriptor.
        return arrayOf<KSerializer<*>>(Long.serializer(),
                Long.serializer(),
                Long.serializer(),
                Long.serializer())
    }

    public override fun serialize(encoder: Encoder, value: Usage): Unit {
        write(encoder,
                value)
    }

    public override fun deserialize(decoder: Decoder): Usage {
        return read(decoder)
    }
}
