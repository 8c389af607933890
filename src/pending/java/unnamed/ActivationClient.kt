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
        info: LicenseInfo,
        machineCode: String,
        firstSessionUser: String?,
    ): ActivationResponse {
        // The same signing step runs in both activate and deactivate.
        val signedString = SignatureEncoder.encodeSignature(toSign)
        val request = ActivationRequest(
            id = info.licenseId(),
            machineCode = machineCode,
            firstSessionUser = firstSessionUser.value(),
            licenseCode = signedString,
        )
        return runApiCall(client, ActivationRequestSender(request))
    }

    /**
     * Scoped as a private extension so the fallback applies only inside this client.
     */
    private fun String?.value(): String {
        return this ?: "<<No Name>>"
    }

    fun deactivate(
        toSign: String,
        info: LicenseInfo,
        machineCode: String,
    ): DeactivationResponse {
        val signedString = SignatureEncoder.encodeSignature(toSign)
        val request = DeactivationRequest(
            id = info.licenseId(),
            machineCode = machineCode,
            licenseCode = signedString,
        )
        return runApiCall(client, DeactivationRequestSender(request))
    }
}
