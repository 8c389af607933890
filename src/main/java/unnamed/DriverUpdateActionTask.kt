package unnamed

import javafx.concurrent.Task

/**
 * A driver update dialog action: works on the drivers chosen in the dialog, then reloads the list
 * so the rows show the new versions.
 */
abstract class DriverUpdateActionTask(protected val owner: DriverUpdateDialog) : Task<Unit>() {

    /** The dialog's drivers, read on the FX thread when the task is created. */
    protected val drivers: List<DriverVersions> = owner.drivers.toList()

    override fun succeeded() {
        owner.rx.runTask(UpdateCheckTask(owner))
    }

    override fun failed() {
        DriverUpdateDialog.log.error(exception)
        owner.rx.showError(owner.findScene(), exception)
        owner.rx.runTask(UpdateCheckTask(owner))
    }
}

/** Downloads and installs the server version of every driver ticked for update. */
class UpdateDriversTask(owner: DriverUpdateDialog) : DriverUpdateActionTask(owner) {
    override fun call() {
        val chosen = drivers.filter { it.isUpdateEnabled() }
        chosen.forEachIndexed { i, driver ->
            updateMessage(driver.dbId)
            DriverInstaller3.install(driver)
            updateProgress((i + 1).toLong(), chosen.size.toLong())
        }
    }
}

/** Installs again the backed-up driver of every ticked driver that has one. */
class RestoreBackupTask(owner: DriverUpdateDialog) : DriverUpdateActionTask(owner) {
    override fun call() {
        drivers.filter { it.isRestorable() }.forEach {
            updateMessage(it.dbId)
            DriverInstaller3.copyBundled(it)
        }
    }
}

/** Records the offered server version of every ticked driver as ignored. */
class IgnoreUpdateTask(owner: DriverUpdateDialog) : DriverUpdateActionTask(owner) {
    override fun call() {
        drivers.filter { it.isUpdateEnabled() }.forEach(owner::ignoreDriverVersion)
    }
}

/**
 * Installs now the drivers that were downloaded for the next start; a driver with open
 * connections refuses, and the failure names them.
 */
class StartupActionsTask(owner: DriverUpdateDialog) : DriverUpdateActionTask(owner) {
    override fun call() {
        DriverInstaller2.releaseInstalledDrivers()
    }
}
