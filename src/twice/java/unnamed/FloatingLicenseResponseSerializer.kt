/*
 * Serializes FloatingLicenseResponse as a two-element structure named FLOATING, with a long
 * flsLoanId at index 0 and a LicenseEdition at index 1. Writing hands the open structure to
 * FloatingLicenseResponse.writeSelf. Reading decodes each element by its index and records the
 * ones that arrived in a bit mask, which is passed to the constructor. Both reading and
 * childSerializers take the edition serializer from FloatingLicenseResponse.serializers at index
 * 1.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.api_clients.get_license.http_exchange.FloatingLicenseResponse

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object FloatingLicenseResponseSerializer : GeneratedSerializer<FloatingLicenseResponse> {

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("FLOATING", this, 2).apply {
            // The false argument marks both elements as not optional.
            addElement("flsLoanId", false)
            addElement("edition", false)
        }

    override fun serialize(
        encoder: Encoder,
        value: FloatingLicenseResponse
    ) {
        val sd = descriptor
        val output = encoder.beginStructure(sd)
        FloatingLicenseResponse.writeSelf(value, output, sd)
        output.endStructure(sd)
    }

    override fun deserialize(decoder: Decoder): FloatingLicenseResponse {
        val sd = descriptor
        // Bit mask of the elements that were read
        var seen = 0

        // These defaults are kept when an element is absent, and its bit in seen then stays clear.
        var flsLoanId = 0L
        var edition: LicenseEdition? = null

        val input = decoder.beginStructure(sd)
        val serializers =
            FloatingLicenseResponse.serializers

        // When the decoder promises elements in their declared order, both are read directly,
        // without asking for indexes.
        if (input.decodeSequentially()) {
            flsLoanId = input.decodeLongElement(sd, 0)
            seen = seen or 1
            edition =
                input.decodeSerializableElement(
                    sd,
                    1,
                    serializers[1].value as DeserializationStrategy<LicenseEdition>,
                    edition
                )
            seen = seen or 2
        } else {
            // Elements may arrive in any order or be missing. For example, input holding only
            // edition ends with seen = 2 and flsLoanId = 0.
            while (true) {
                when (val index = input.decodeElementIndex(sd)) {
                    DECODE_DONE -> break

                    0 -> {
                        flsLoanId = input.decodeLongElement(sd, 0)
                        seen = seen or 1
                    }

                    1 -> {
                        edition =
                            input.decodeSerializableElement(
                                sd,
                                1,
                                serializers[1].value as DeserializationStrategy<LicenseEdition>,
                                edition
                            )
                        seen = seen or 2
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }

        input.endStructure(sd)

        return FloatingLicenseResponse(seen, flsLoanId, edition, null)
    }

    /**
     * The order must match the descriptor's element indexes: Long for 0 and the edition serializer
     * for 1.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers =
            FloatingLicenseResponse.serializers

        return arrayOf(
            Long.serializer(),
            serializers[1].value as KSerializer<LicenseEdition>
        )
    }
}
