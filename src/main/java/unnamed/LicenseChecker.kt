/*
 * Returns true when the current edition is at least the required one; otherwise it shows a license
 * dialog and returns false.
 */
package unnamed

import javafx.stage.Window

object LicenseChecker {
    fun ensureLicensed(window: Window?, edition: LicenseEdition, feature: Feature? = null): Boolean {
        if (LicenseFacade.isEditionAtLeast(edition))
            return true
        LicenseDialog(window, edition, feature).showDialog()
        return false
    }
}
