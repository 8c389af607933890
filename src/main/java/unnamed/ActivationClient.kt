/*
 * Builds signed activation and deactivation requests for a license key on one machine and sends
 * them through the shared client provider. Each call first encodes the text to sign with
 * SignatureEncoder. It then packs the license id, the machine code and that encoded value into the
 * request model and returns the response of the send call.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.api_clients.activation.model.ActivationRequest
import com.alravia.dbschema.sys.licensing.api_clients.activation.model.ActivationResponse
import com.alravia.dbschema.sys.licensing.api_clients.activation.model.DeactivationRequest
import com.alravia.dbschema.sys.licensing.api_clients.activation.model.DeactivationResponse

class ActivationClient(
    private val client: HttpClientProvider
) {

    fun activate(
        toSign: String,
        info: LicenseInfo3,
        machineCode: String,
        firstSessionUser: String?,
    ): ActivationResponse {
        val signedString = SignatureEncoder.encodeSignature(toSign)
        val request = ActivationRequest(
            licenseKeyId = info.id,
            installationId = machineCode,
            licenseUsername = firstSessionUser.value(),
            securityCode = signedString,
        )
        return runApiCall(client) { sendActivationRequest(it, request) }
    }

    /**
     * A missing session user is sent as the fixed placeholder, so the activation request always
     * carries a non-null username.
     */
    private fun String?.value(): String {
        return this ?: "<<No Name>>"
    }

    fun deactivate(
        toSign: String,
        info: LicenseInfo3,
        machineCode: String,
    ): DeactivationResponse {
        val signedString = SignatureEncoder.encodeSignature(toSign)
        val request = DeactivationRequest(
            licenseKeyId = info.id,
            installationId = machineCode,
            securityCode = signedString,
        )
        return runBlocking(client) { sendDeactivationRequest(request) }
    }
}
