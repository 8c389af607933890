/*
 * Runs startup work as a JavaFX Task. On the worker thread, call opens the optional config file
 * once the license state allows it and refreshes the license job runner. If the setting is on, it
 * also checks for upgradable drivers. On the FX thread, succeeded shows at most one follow-up
 * dialog or initializes the workspace, and failed logs the exception.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.states.NoLicenseFloatingState

import java.io.File

import javafx.concurrent.Task

class StartupTask(private val configFile: File?, private val host: LicenseBadge) : Task<UpdateResult>() {

    /**
     * Keeps the file from being opened more than once, even though call invokes runOnce twice.
     */
    private var initialized = false

    override fun call(): UpdateResult {
        runOnce()
        // runOnce is tried again after the refresh, because the license state may have changed
        // during it.
        return LicenseManager.jobRunner.refresh().also { runOnce() }.let { result ->
            UpdateResult(if (AppContext.driverUpdateCheck().getValue()) DriverCatalog.loadDrivers().any { it.isUpgradable() } else false) }
    }

    override fun succeeded() {
        val fy = getValue()
        val scene = LicenseBadge.currentScene() ?: return

        // A true result means a dialog was shown, and the rest of the method is skipped.
        if (ExtendTrialDialog.showIfCommunity(scene)) return
        if (WhatsNewDialog.showWhatsNew(scene)) return

        if (fy.hasJdbcDriversToUpdate) {
            DriverUpdateDialog(scene.getWindow()).showDialog()
        } else if (!Workspace.isInitialized() && (scene is Workspace)) {
            scene.initialize()
        }
    }

    override fun failed() {
        LicenseBadge.log.error(getException()) { errorMessage() }
    }

    private fun errorMessage() = "Error in StartupTask"

    // Opens the startup file only once, as soon as the state allows it.
    private fun runOnce() {
        if (!initialized) {
            // The one invalid state is the absence of a valid floating license (NoLicenseFloatingState).
            if (LicenseFacade.state !is NoLicenseFloatingState) {
                configFile?.let { host.openFile(it) }
                initialized = true
            }
        }
    }
}
