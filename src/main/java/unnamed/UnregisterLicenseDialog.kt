/*
 * Dialog that unregisters the current license. Its unregister action clears local license state
 * and settings. For a licensed key with an id, it then returns a LicenseDeactivationTask whose
 * callbacks report the remote result and close the dialog. Otherwise it shows the done message,
 * closes at once and returns no task. Errors while clearing local state are only logged, so the
 * settings reset still runs.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.api_clients.activation.model.DeactivationResponse
import com.alravia.dbschema.sys.licensing.states.NoLicenseFloatingStateReason
import javafx.concurrent.Task
import javafx.scene.Node
import javafx.scene.Scene
import org.apache.logging.log4j.LogManager

class UnregisterLicenseDialog(
    scene: Scene
) : BaseDialog(scene.window) {

    override fun createContentPane(): Node {
        return rx.node("content")
    }

    override fun createButtons() {
        addActionButton("unregister")
        addCancelButton()
    }

    @ActionMethod
    fun unregister(): Task<*>? {
        // These are read before any clearing, so the deactivation below uses the values held at
        // the start.
        val id = LicenseFacade.licenseId
        val key = LicenseFacade.licenseKey

        // The local license state is cleared before any remote deactivation is attempted.
        try {
            LicenseManager.licenseEvaluator.handleNoLicenseReason(NoLicenseFloatingStateReason.UNREGISTERED)
            LicenseFacade.stateMachine.onUnregistered()
            AppSettings2.registrationMethod.setValue("NONE")
        } catch (e: Exception) {
            log.error(e) { unregisterErrorMessage() }
        }

        resetLicenseState()

        return if (id != null && key != null && key.isLicensed) {
            LicenseDeactivationTask(
                id,
                key,
                { response -> onDeactivated(response) },
                { e -> onDeactivationFailed(e) }
            )
        } else {
            rx.showMessage(findScene(this), "detabulareDone")
            close()
            null
        }
    }

    private fun resetLicenseState() {
        // The registration method is set to NONE again here, so it holds even when the earlier
        // block threw before reaching that step.
        AppSettings2.registrationMethod.setValue("NONE")
        AppSettings2.dbsAccountApiKey.clearValue()
        AppSettings2.email.clearValue()
        AppSettings2.flsUrl.clearValue()
        AppSettings2.flsHost2.clearValue()
        AppSettings2.flsPort.clearValue()
    }

    override fun apply(): CloseChoice {
        return CloseChoice.CLOSE
    }

    private fun onDeactivated(response: DeactivationResponse) {
        rx.showMessage(findScene(this), "detabulareDone")
        close()
    }

    /**
     * A failed remote deactivation still closes the dialog, since local state has already been
     * cleared by this point.
     */
    private fun onDeactivationFailed(e: Throwable) {
        log.error(e) { deactivationFailedMessage() }
        rx.showError(findScene(this), "detabulareDoneFailedDeactivation", e)
        close()
    }

    companion object {
        private val log = ServiceLogger(LogManager.getLogger(UnregisterLicenseDialog::class.java))

        private fun unregisterErrorMessage(): String {
            return "Error unregistering floating license"
        }

        private fun deactivationFailedMessage(): String {
            return "failed to deactivate"
        }
    }
}
