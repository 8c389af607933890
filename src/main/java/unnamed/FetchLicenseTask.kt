/*
 * Fetches a license for this installation off the FX thread using the stored account API key, then
 * handles the reply on the FX thread. Error replies are shown as messages, a regular license key
 * is registered, and a floating lease is recorded with its edition through the license state
 * machine. A LicenseStateException while storing shows an error and returns early; otherwise the
 * dialog is told the license is stored and then closed. Exceptions thrown from call() are logged
 * and shown.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.api_clients.get_license.http_exchange.ErrorFlsFullResponse
import com.alravia.dbschema.sys.licensing.api_clients.get_license.http_exchange.ErrorNoLicenseAvailableResponse
import com.alravia.dbschema.sys.licensing.api_clients.get_license.http_exchange.ErrorRegularLicenseTooManyActivations
import com.alravia.dbschema.sys.licensing.api_clients.get_license.http_exchange.FloatingLicenseResponse
import com.alravia.dbschema.sys.licensing.api_clients.get_license.http_exchange.GetLicenseResponse
import com.alravia.dbschema.sys.licensing.api_clients.get_license.http_exchange.RegularLicenseResponse
import javafx.concurrent.Task

internal class FetchLicenseTask(private val owner: ActivationDialog) : Task<GetLicenseResponse>() {
    override public fun call(): GetLicenseResponse {
        updateMessage(owner.rx.getString("contactingServer.text"))
        // A missing API key raises IllegalStateException here, so the task fails and failed()
        // reports it before any server call is made.
        return LicenseManager.serverRepository.fetchLicense(AppSettings2.dbsAccountApiKey.getValue() ?: error("API token is null"), AppSettings2.installationId.getRequiredValue())
    }

    override fun succeeded() {
        try {
            when (val response: GetLicenseResponse = value) {
                is ErrorRegularLicenseTooManyActivations,
                is ErrorFlsFullResponse,
                is ErrorNoLicenseAvailableResponse -> {
                    owner.rx.showError(owner.dialogPane.scene, response.toString())
                }

                is RegularLicenseResponse -> {
                    LicenseFacade.stateMachine.onLicenseRegistered(response.licenseKeyText)
                }

                is FloatingLicenseResponse -> {
                    LicenseFacade.stateMachine.onFloatingLicenseLeased(response.flsLoanId.toString(), response.edition)
                }
            }
        } catch (e: LicenseStateException) {
            // License state management failed, should not close dialog
            ActivationDialog.logger().error(e) { "the license downloaded from the DbSchema account could not be stored" }
            owner.showError(owner.rx.getString("licenseNotStored.text"))
            // Returning skips onLicenseStored and close.
            return
        }

        ActivationDialog.onLicenseStored(owner)
        owner.close()
    }

    override fun failed() {
        ActivationDialog.logger().error(exception) { "Failed to get license" }
        owner.rx.showException(ActivationDialog.sceneOf(owner), exception)
    }
}
