/*
 * Converts the DbsStreamEventV2 Error event, which has a single required string element named
 * message, to and from any kotlinx.serialization format through one shared instance. Writing opens
 * a structure and lets Error.writeSelf fill it. Reading accepts either sequential or keyed input
 * and builds Error from the string plus a presence mask.
 */
package unnamed

import com.alravia.common_ai.provider.impl.subscription.http.DbsStreamEventV2.Error
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Generated when the [Error] class is annotated with @Serializable.
 */
class ErrorEventV2Serializer private constructor() : GeneratedSerializer<Error> {
    companion object {
        @JvmField
        val instance = ErrorEventV2Serializer()
    }

    /**
     * Element index 0 is the only valid index, so decodeElementIndex may return only 0 or
     * DECODE_DONE.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ERROR", this, 1).apply {
        addElement("message", false)
    }

    override fun serialize(encoder: Encoder, value: Error) = writeErrorEventV2(encoder, value)

    override fun deserialize(decoder: Decoder): Error = readErrorEventV2(decoder)

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer)

    fun writeErrorEventV2(encoder: Encoder, e: Error) {
        val composite = encoder.beginStructure(descriptor)
        Error.writeSelf(e, composite, descriptor)
        composite.endStructure(descriptor)
    }

    fun readErrorEventV2(decoder: Decoder): Error {
        // The mask becomes 1 once message has been read and stays 0 if the input lacks it.
        var bitMask: Int = 0
        var message: String? = null
        run {
            val cStruct = decoder.beginStructure(descriptor)
            if (cStruct.decodeSequentially()) {
                message = cStruct.decodeStringElement(descriptor, 0)
                bitMask = bitMask or 1
            } else {
                var cont: Boolean = true
                while (cont) {
                    // A repeated message key overwrites the earlier string, and any index other
                    // than 0 throws UnknownFieldException.
                    when (val index = cStruct.decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> cont = false
                        0 -> {
                            message = cStruct.decodeStringElement(descriptor, 0)
                            bitMask = bitMask or 1
                        }

                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            // Closing after the loop lets the decoder consume the end of the structure.
            cStruct.endStructure(descriptor)
        }
        // If message was absent, null and mask 0 reach the constructor.
        return Error(bitMask, message, null)
    }
}
