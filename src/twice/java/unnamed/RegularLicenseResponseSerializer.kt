/*
 * Encodes and decodes RegularLicenseResponse as a structure with a single required string element,
 * licenseKeyText. Writing hands field output to the response's own encodeSelf between
 * beginStructure and endStructure. Reading collects the field either sequentially or by element
 * index, then passes the value with a presence bit mask to a RegularLicenseResponse constructor.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.api_clients.get_license.http_exchange.RegularLicenseResponse
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/** Serializer for [RegularLicenseResponse], registered under the serial name "REGULAR". */
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object RegularLicenseResponseSerializer : GeneratedSerializer<RegularLicenseResponse> {
    private const val LICENSE_KEY_TEXT_PROPERTY: String = "licenseKeyText"
    private const val FIELD_COUNT = 1

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("REGULAR", this, FIELD_COUNT).apply {
            // The false argument marks the element as required rather than optional.
            addElement(LICENSE_KEY_TEXT_PROPERTY, false)
        }

    override fun serialize(encoder: Encoder, value: RegularLicenseResponse) = write(encoder, value)

    override fun deserialize(decoder: Decoder): RegularLicenseResponse = read(decoder)

    fun write(encoder: Encoder, licenseResponse: RegularLicenseResponse) {
        val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
        RegularLicenseResponse.encodeSelf(licenseResponse, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    fun read(decoder: Decoder): RegularLicenseResponse {
        // bit mask of the elements that were present in the input
        var seenFields = 0
        var licenseKeyText: String? = null
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        // Sequential decoding applies when the format promises elements in declared order, so
        // element 0 is read directly without asking for indices.
        if (compositeDecoder.decodeSequentially()) {
            licenseKeyText = compositeDecoder.decodeStringElement(descriptor, 0)
            seenFields = seenFields or 1
        } else {
            next@ while (true) {
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    -1 -> break@next
                    0 -> {
                        licenseKeyText =
                            compositeDecoder.decodeStringElement(descriptor, 0)
                        seenFields = seenFields or 1
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // When the input holds licenseKeyText, the mask is 1. When it is absent, the mask stays 0
        // and licenseKeyText stays null, and both are passed on as they are.
        return RegularLicenseResponse(seenFields, licenseKeyText, null)
    }

    /**
     * These are the element serializers in descriptor order: a single String serializer for
     * licenseKeyText.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer)
}
