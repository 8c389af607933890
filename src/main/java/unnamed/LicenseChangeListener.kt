/*
 * Reacts to every license state change by refreshing the license badge scenes and then the
 * workspace, always on the JavaFX application thread: directly when already on it, otherwise
 * queued through Platform.runLater.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.states.BaseLicenseState
import javafx.application.Platform

class LicenseChangeListener : LicenseStateListener2 {
    override fun onStateChanged(
        oldState: BaseLicenseState,
        newState: BaseLicenseState,
    ) {
        runAction(::reloadLicensedViews)
    }

    private fun reloadLicensedViews() {
        LicenseBadge.refreshScenes()
        Workspace.refresh()
    }

    private fun runAction(action: () -> Unit) {
        if (Platform.isFxApplicationThread()) {
            action()
        } else {
            Platform.runLater { action() }
        }
    }
}
