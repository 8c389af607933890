package unnamed

import javafx.concurrent.Task

/** Initiates an attempt to refresh the user's license before opening of the renewal tab. */
class LicenseRefreshTask2(
    private val owner: RenewalTab,
) : Task<RenewalResult>() {

    /**
     * The flag passed as true asks for a forced refresh attempt.
     */
    override fun call() = LicenseManager.jobRunner.refresh(true)

    override fun succeeded() {
        // Any other outcome keeps the current tab unchanged, so a failed check causes no visible
        // effect.
        if (value != RenewedResult)
            return

        owner.appContext.refreshRenewalTab()
    }

    override fun failed() {
        // Only logged; no dialog is shown, because the attempt was automatic.
        RenewalTab.logger.error(exception) { "the license refresh before the renewal tab failed" }
    }
}
