/*
 * Runs a login against the account service as a JavaFX background task and passes the result to
 * the owning ActivationDialog. The login key goes through the heartbeat repository. An error
 * response is rethrown, so the task ends in failed, where the error is logged and shown on the
 * owner's scene. A success ends in succeeded, which hands the auth id to the owner.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.api_clients.dbs_account.app_auth.request.ErrorAppAuthResponse
import com.alravia.dbschema.sys.licensing.api_clients.dbs_account.app_auth.request.SuccessAppAuthResponse
import javafx.concurrent.Task

class LoginTask(
    private val owner: ActivationDialog,
    private val loginKey: String
) : Task<Long?>() {

    override fun call(): Long? {
        return performLogin()
    }

    private fun performLogin(): Long {
        updateMessage(owner.rx.getString("contactingServer.text"))
        return when (val response = LicenseManager.heartbeatRepository.requestAppAuth(loginKey)) {
            is ErrorAppAuthResponse -> throw RuntimeException(response.message)
            is SuccessAppAuthResponse -> response.authId
        }
    }

    override fun succeeded() {
        // The non-null assertion holds because performLogin either returns a Long or throws.
        owner.onLoginSucceeded(get()!!)
    }

    override fun failed() {
        val exception = exception
        ActivationDialog.log.error(exception) { loginFailedMessage() }
        owner.rx.showError(owner.scene, exception)
    }

    companion object {
        private fun loginFailedMessage(): String {
            return "Login failed in DbSchema Account"
        }
    }
}
