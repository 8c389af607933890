/*
 * Converts GeminiRequest.Content to and from kotlinx.serialization formats as two required
 * elements: the string role at index 0 and the parts list at index 1, whose serializer comes from
 * Content.childSerializerLazies. serialize and deserialize only forward to write and read. write
 * places the call to Content.writeSelf between beginStructure and endStructure. read collects
 * values in an array plus a presence mask, then calls the Content constructor.
 */
@file:OptIn(InternalSerializationApi::class)

package unnamed

import com.alravia.common_ai.provider.impl.gemini.http.GeminiRequest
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

object GeminiContentSerializer2 : GeneratedSerializer<GeminiRequest.Content> {
    /**
     * The order of addElement fixes the indices that read and childSerializers rely on: role is 0
     * and parts is 1. The false argument marks each as not optional.
     */
    public override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.gemini.http.GeminiRequest.Content",
                this,
                2).also {
            it.addElement("role", false)
            it.addElement("parts", false)
        }


    public fun write(encoder: Encoder, value: GeminiRequest.Content) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        // endStructure follows writeSelf, so all field output has to happen inside that call.
        GeminiRequest.Content.writeSelf(value,
                composite,
                desc)
        composite.endStructure(desc)
    }

    public fun read(decoder: Decoder): GeminiRequest.Content {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        var localFlag = true
        // bit mask of the elements that were read, handed to the deserializing constructor
        var seenMask = 0
        val values = arrayOfNulls<Any?>(2)
        val lazies = GeminiRequest.Content.childSerializerLazies()
        // Formats that decode sequentially supply both elements in declared order, so no indices
        // are requested. values[1] is still null here, so no earlier list is passed on as the
        // previous value.
        if (composite.decodeSequentially()) {
            values[0] = composite.decodeStringElement(desc, 0)
            seenMask = seenMask or 1
            values[1] = composite.decodeSerializableElement(desc,
                    1,
                    lazies[1].value as KSerializer<List<Any>>,
                    (values[1] as List<Any>?))
            seenMask = seenMask or 2
        } else {
            while (localFlag) {
                // Keyed formats report the index of the next element, and keys may come in any
                // order. A repeated key overwrites its slot while its bit stays set.
                val index = composite.decodeElementIndex(desc)
                when (index) {
                    0 -> {
                        values[0] = composite.decodeStringElement(desc, 0)
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        values[1] = composite.decodeSerializableElement(desc,
                                1,
                                lazies[1].value as KSerializer<List<Any>>,
                                (values[1] as List<Any>?))
                        seenMask = seenMask or 2
                    }
                    // DECODE_DONE ends the loop; any other index not listed here throws
                    // UnknownFieldException.
                    CompositeDecoder.DECODE_DONE -> localFlag = false
                    else -> throw (UnknownFieldException(index))
                }
            }
        }
        composite.endStructure(desc)
        // Example: input with only role gives seenMask 1 with parts null, and input with both
        // gives seenMask 3. The last argument is always null.
        return GeminiRequest.Content(seenMask,
                values[0] as String?,
                values[1] as List<Any>?,
                null)
    }

    public override fun childSerializers(): Array<KSerializer<*>> {
        val lazies = GeminiRequest.Content.childSerializerLazies()
        return arrayOf<KSerializer<*>>(String.serializer(), lazies[1].value as KSerializer<*>)
    }

    public override fun serialize(encoder: Encoder, value: GeminiRequest.Content): Unit {
        write(encoder,
                value)
    }

    public override fun deserialize(decoder: Decoder): GeminiRequest.Content {
        return read(decoder)
    }
}
