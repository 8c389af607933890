/*
 * Converts DbsStreamEvent's Error, which has one required string element named message, to and
 * from any kotlinx.serialization format. The serial name and layout match the V2 error serializer;
 * only the target class differs. Writing delegates to Error.writeSelf inside an open structure.
 * Reading collects message with a presence mask and builds Error from them.
 */
package unnamed

import com.alravia.common_ai.provider.impl.subscription.http.DbsStreamEvent.Error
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
class StreamErrorSerializer private constructor() : GeneratedSerializer<Error> {
    companion object {
        @JvmField
        val instance = StreamErrorSerializer()
    }

    /**
     * The false argument marks message as required, and its index 0 is the only index the read
     * loop accepts.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ERROR", this, 1).apply {
        addElement("message", false)
    }

    override fun serialize(encoder: Encoder, value: Error) = writeStreamError(encoder, value)

    override fun deserialize(decoder: Decoder): Error = readStreamError(decoder)

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer)

    fun writeStreamError(encoder: Encoder, e: Error) {
        val composite = encoder.beginStructure(descriptor)
        Error.writeSelf(e, composite, descriptor)
        composite.endStructure(descriptor)
    }

    fun readStreamError(decoder: Decoder): Error {
        // Bit 1 records that message was read, so a complete input yields mask 1 and an empty one
        // yields 0.
        var bitMask: Int = 0
        var message: String? = null
        run {
            val cStruct = decoder.beginStructure(descriptor)
            // With sequential decoding the single element is read directly in descriptor order.
            if (cStruct.decodeSequentially()) {
                message = cStruct.decodeStringElement(descriptor, 0)
                bitMask = bitMask or 1
            } else {
                var cont: Boolean = true
                while (cont) {
                    // Keyed input is read until DECODE_DONE; a repeated key overwrites message,
                    // and an unexpected index throws.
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
            // Closes the structure once every element has been consumed.
            cStruct.endStructure(descriptor)
        }
        return Error(bitMask, message, null)
    }
}
