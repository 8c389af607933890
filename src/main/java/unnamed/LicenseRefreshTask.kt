/*
 * Runs the license job runner's refresh in the background, then shows one of two welcome-window
 * pages depending on the outcome.
 */
package unnamed

import javafx.concurrent.Task

class LicenseRefreshTask(private val owner: WelcomeWindow) : Task<RenewalResult>() {

    private fun failureMessage(): String = "the license refresh task failed"

    protected fun refreshLicense(): RenewalResult = LicenseManager.jobRunner.refresh(true)

    override fun succeeded() {
        // Only RenewedResult counts as success. Any other result shows the not-refreshed page, the
        // same page a thrown exception leads to in failed.
        if (value == RenewedResult) {
            owner.getPageBuilder().show(owner, "licenseRefreshed")
        } else {
            owner.getPageBuilder().show(owner, "licenseNotRefreshed")
        }
    }

    override fun failed() {
        WelcomeWindow.log.error(exception) { failureMessage() }
        owner.getPageBuilder().show(owner, "licenseNotRefreshed")
    }

    override fun call(): RenewalResult = refreshLicense()
}
