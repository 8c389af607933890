/*
 * Refreshes the license in a JavaFX Task, so the work runs off the UI thread; succeeded and failed
 * run on the FX thread and both end in the tab's showLicenseDialog, logging any failure first.
 */
package unnamed

import javafx.concurrent.Task

/**
 * Refreshes the license in the background and hands the result, or the failure, to the owning tab.
 */
class LicenseRefreshTask3(
   private val manager: RenewalTab
) : Task<RenewalResult>() {

   override fun call(): RenewalResult = refreshLicense()

   private fun refreshLicense(): RenewalResult =
      LicenseManager.jobRunner.refresh(true)

   override fun succeeded() {

      val licenseResult: RenewalResult = value

      // A failed refresh result is still shown in the dialog; it is only logged here.
      if (licenseResult is FailedResult2) {
         RenewalTab.logger.error(licenseResult.cause) { "failed to refresh license" }
      }

      manager.showLicenseDialog(licenseResult)
   }

   override fun failed() {

      val throwable: Throwable = exception
      // A Throwable that is not an Exception is wrapped, so an Exception always reaches the log
      // and FailedResult2.
      val exception = throwable as? Exception ?: RuntimeException("failed to refresh license", throwable)

      RenewalTab.logger.error(exception) { "the license refresh task failed" }
      manager.showLicenseDialog(FailedResult2(exception))
   }
}
