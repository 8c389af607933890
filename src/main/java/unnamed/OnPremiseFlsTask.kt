/*
 * Runs an on-premise activation off the FX thread and reacts on the FX thread. A renewed result
 * saves the registration method and server settings, informs the user, notifies the dialog and
 * closes it. Other results, or a thrown exception, are shown and leave the dialog open.
 */
package unnamed

import javafx.concurrent.Task

/**
 * Requests a license from an on-premise Floating License Server. On success the server URL and the
 * registration e-mail are stored.
 */
internal class OnPremiseFlsTask(private val serverUrl: String, private val licenseKey: String, private val owner: ActivationDialog) : Task<RenewalResult>() {
    override public fun call(): RenewalResult = LicenseManager.licenseExporter.activate(serverUrl, licenseKey)

    override fun succeeded() {
        when (val r = value!!) {
            RenewedResult -> {
                AppSettings2.registrationMethod.setValue("ON_PREMISE_FLS")
                AppSettings2.flsUrl.setValue(serverUrl)
                AppSettings2.email.setValue(licenseKey)
                owner.rx.showInfo(owner.dialogPane.scene, "registrationSucceed")
                ActivationDialog.onLicenseStored(owner)
                owner.close()
            }

            // Unlike the renewed case, neither outcome below closes the dialog.
            NothingNewResult -> owner.showError("flsNoLicenseGranted")
            is FailedResult2 -> owner.rx.showException(findScene(owner), r.cause)
        }
    }

    override fun failed() {
        super.failed()
        owner.rx.showException(findScene(owner), exception)
    }
}
