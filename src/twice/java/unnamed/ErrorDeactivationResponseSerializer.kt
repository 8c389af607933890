/*
 * Serializes and deserializes ErrorDeactivationResponse as a structure with one required element,
 * errorCode, which holds a DeactivationErrorCode. Writing delegates to the class's own write
 * method between beginStructure and endStructure. Reading decodes the code using entry 0 of the
 * class's shared child serializer table. It marks the read in a one-bit mask handed to the
 * constructor with a null last argument.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.api_clients.activation.model.DeactivationErrorCode
import com.alravia.dbschema.sys.licensing.api_clients.activation.model.ErrorDeactivationResponse
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object ErrorDeactivationResponseSerializer : GeneratedSerializer<ErrorDeactivationResponse> {
    /**
     * Declares one non-optional element at index 0, the only index readResponse accepts.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.alravia.dbschema.sys.licensing.api_clients.activation.model.ErrorDeactivationResponse",
        this,
        1
    ).also { d ->
        d.addElement("errorCode", false)
    }

    fun writeResponse(encoder: Encoder, instance: ErrorDeactivationResponse) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        ErrorDeactivationResponse.`write$Self$Licensing_plugin`(instance, composite, desc)
        composite.endStructure(desc)
    }

    @Suppress("UNCHECKED_CAST")
    fun readResponse(decoder: Decoder): ErrorDeactivationResponse {
        val desc = descriptor
        // bit mask of the elements that were read
        var flags = 0
        var code: DeactivationErrorCode? = null
        val composite = decoder.beginStructure(desc)
        // Entry 0 of this table is the DeactivationErrorCode serializer, reached through .value.
        val strategies = ErrorDeactivationResponse.`access$get$childSerializers$cp`()
        if (composite.decodeSequentially()) {
            // Passes the still-null code as the previous value to the element decoder.
            code = composite.decodeSerializableElement(desc, 0, strategies[0].value as DeserializationStrategy<DeactivationErrorCode>, code)
            flags = flags or 1
        } else {
            var index = 0
            var cursor = true
            while (cursor) {
                // The loop stops at -1. An errorCode that never arrives leaves code null and the
                // mask at 0.
                index = composite.decodeElementIndex(desc)
                when (index) {
                    -1 -> cursor = false
                    0 -> {
                        code = composite.decodeSerializableElement(desc, 0, strategies[0].value as DeserializationStrategy<DeactivationErrorCode>, code)
                        flags = flags or 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(desc)
        // A mask of 1 tells the constructor that errorCode was present, and 0 that it was missing.
        return ErrorDeactivationResponse(flags, code, null)
    }

    /**
     * Takes the same table entry that readResponse uses, so both directions share one errorCode
     * serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val strategies = ErrorDeactivationResponse.`access$get$childSerializers$cp`()
        return arrayOf(strategies[0].value)
    }

    override fun serialize(encoder: Encoder, value: ErrorDeactivationResponse) = writeResponse(encoder, value)
    override fun deserialize(decoder: Decoder): ErrorDeactivationResponse = readResponse(decoder)
}
