package unnamed

import javafx.stage.Window

object LicenseChecker {
    fun ensureLicensed(window: Window?, edition: ConnectorRecord): Boolean {
        // Returns true without showing anything when the current edition already meets the
        // required one; otherwise the dialog is shown and false is returned.
        if (ConnectionValidator.instance.isEditionAtLeast(edition))
            return true
        LicenseHolder(window, edition).showDialog()
        return false
    }
}
