/*
 * Serializer for ErrorRenewalResponse, whose only field is errorCode. Both directions use the
 * element serializer from ErrorRenewalResponse.serializers. Writing is delegated to writeSelf,
 * while reading tracks which fields arrived in a bit mask that is passed to the constructor.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.api_clients.renewal.model.ErrorRenewalResponse
import com.alravia.dbschema.sys.licensing.api_clients.renewal.model.RenewalErrorCode
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object ErrorRenewalResponseSerializer : GeneratedSerializer<ErrorRenewalResponse> {
    /**
     * One element, errorCode, at index 0 and marked as not optional.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.sys.licensing.api_clients.renewal.model.ErrorRenewalResponse", this, 1).apply {
            addElement("errorCode", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(ErrorRenewalResponse.serializers[0].value)
    }

    override fun serialize(encoder: Encoder, value: ErrorRenewalResponse) {
        val compositeOutput = encoder.beginStructure(descriptor)
        ErrorRenewalResponse.writeSelf(value, compositeOutput, descriptor)
        compositeOutput.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ErrorRenewalResponse {
        var reading = true
        // Bit mask of the elements that were read
        var seen = 0
        var errorCode: RenewalErrorCode? = null
        val input = decoder.beginStructure(descriptor)
        val lazySerializers = ErrorRenewalResponse.serializers
        // Formats that decode sequentially give elements in order without indices, so element 0 is
        // read once directly.
        if (input.decodeSequentially()) {
            errorCode = input.decodeSerializableElement(
                descriptor, 0, lazySerializers[0].value as DeserializationStrategy<RenewalErrorCode?>, errorCode
            )
            seen = seen or 1
        } else {
            while (reading) {
                val index = input.decodeElementIndex(descriptor)
                // An index of -1 means the structure has no more elements.
                if (index == -1) {
                    reading = false
                } else if (index == 0) {
                    errorCode = input.decodeSerializableElement(
                        descriptor, 0, lazySerializers[0].value as DeserializationStrategy<RenewalErrorCode?>, errorCode
                    )
                    seen = seen or 1
                } else {
                    // Any index other than 0 is an unknown field and aborts decoding.
                    throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // The mask is 1 when errorCode was read and 0 when it was absent, which lets the
        // constructor tell the two cases apart.
        return ErrorRenewalResponse(seen, errorCode, null)
    }
}
