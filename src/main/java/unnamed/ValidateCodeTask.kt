/*
 * Trades a request id and a user-entered code for an account API key off the FX thread. On the FX
 * thread, an unauthenticated reply shows an invalid-code error and restarts validation with the
 * same id and code. An authenticated reply stores the ACCOUNT registration method and the key,
 * then starts the license download. A thrown exception is logged, shown, and also leads to a
 * retry.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.api_clients.dbs_account.app_auth.poll.AuthenticatedGetApiKeyResponse
import com.alravia.dbschema.sys.licensing.api_clients.dbs_account.app_auth.poll.GetApiKeyResponse
import com.alravia.dbschema.sys.licensing.api_clients.dbs_account.app_auth.poll.UnauthenticatedGetApiKeyResponse
import javafx.concurrent.Task

/**
 * Confirms a validation code against the DbSchema account, trading it for an API key that is then stored.
 */
internal class ValidateCodeTask(private val owner: ActivationDialog, private val requestId: Long, private val code: String) : Task<GetApiKeyResponse>() {
    override public fun call(): GetApiKeyResponse {
        updateMessage(owner.rx.getString("validatingCode.text"))
        return LicenseManager.heartbeatRepository.fetchApiKey(requestId, code)
    }

    override fun succeeded() {
        when (val response: GetApiKeyResponse = value) {
            is UnauthenticatedGetApiKeyResponse -> {
                owner.rx.showError(ActivationDialog.sceneOf(owner), owner.rx.getString("validateCode.invalidCode.text"))
                ActivationDialog.retryValidation(owner, requestId, code)
            }

            is AuthenticatedGetApiKeyResponse -> {
                AppSettings2.registrationMethod.setValue("ACCOUNT")
                // Stored before the download starts, because FetchLicenseTask reads the key from
                // this setting and fails when it is null.
                AppSettings2.dbsAccountApiKey.setValue(response.apiKey)

                owner.rx.runTask(owner.downloadLicense())
            }
        }
    }

    override fun failed() {
        ActivationDialog.logger().error(exception) { "Confirming validation code failed" }
        owner.rx.showException(ActivationDialog.sceneOf(owner), exception)
        ActivationDialog.retryValidation(owner, requestId, code)
    }
}
