/*
 * Serializes and deserializes ErrorActivationResponse as a structure with one required element,
 * errorCode, which holds an ActivationErrorCode. Writing delegates to the class's own write method
 * inside a begin/end structure pair. Reading decodes the code with the serializer taken from the
 * class's shared child serializer table. It records the read in a one-bit mask that goes to the
 * constructor, along with a null last argument.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.api_clients.activation.model.ActivationErrorCode
import com.alravia.dbschema.sys.licensing.api_clients.activation.model.ErrorActivationResponse
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object ErrorActivationResponseSerializer : GeneratedSerializer<ErrorActivationResponse> {
    /**
     * Declares a single element at index 0, and readResponse rejects any other index.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.alravia.dbschema.sys.licensing.api_clients.activation.model.ErrorActivationResponse",
        this,
        1
    ).also { d ->
        d.addElement("errorCode", false)
    }

    fun writeResponse(encoder: Encoder, instance: ErrorActivationResponse) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        ErrorActivationResponse.`write$Self$Licensing_plugin`(instance, composite, desc)
        composite.endStructure(desc)
    }

    @Suppress("UNCHECKED_CAST")
    fun readResponse(decoder: Decoder): ErrorActivationResponse {
        val desc = descriptor
        // bit mask of the elements that were read
        var flags = 0
        var code: ActivationErrorCode? = null
        val composite = decoder.beginStructure(desc)
        // Entry 0 of the class's child serializer table supplies the errorCode decoder, unwrapped
        // through .value.
        val strategies = ErrorActivationResponse.`access$get$childSerializers$cp`()
        if (composite.decodeSequentially()) {
            // The current code, still null here, is passed as the previous value for the element
            // decoder.
            code = composite.decodeSerializableElement(desc, 0, strategies[0].value as DeserializationStrategy<ActivationErrorCode>, code)
            flags = flags or 1
        } else {
            var index = 0
            var cursor = true
            while (cursor) {
                // Index -1 ends the loop. If errorCode never appears, code stays null and the mask
                // stays 0.
                index = composite.decodeElementIndex(desc)
                when (index) {
                    -1 -> cursor = false
                    0 -> {
                        code = composite.decodeSerializableElement(desc, 0, strategies[0].value as DeserializationStrategy<ActivationErrorCode>, code)
                        flags = flags or 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(desc)
        // A mask of 1 means errorCode was read, and 0 means it was absent.
        return ErrorActivationResponse(flags, code, null)
    }

    /**
     * Reads the same table entry as readResponse, so encoding and decoding share one errorCode
     * serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val strategies = ErrorActivationResponse.`access$get$childSerializers$cp`()
        return arrayOf(strategies[0].value)
    }

    override fun serialize(encoder: Encoder, value: ErrorActivationResponse) = writeResponse(encoder, value)
    override fun deserialize(decoder: Decoder): ErrorActivationResponse = readResponse(decoder)
}
