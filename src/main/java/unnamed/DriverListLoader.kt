/*
 * Loads the driver classes for the dialog's current database as a JavaFX Task and fills the
 * dialog's driver list with them. call runs loadDrivers in the background. succeeded then fills
 * the list, selects the best match for the model's saved jar file and class name, and handles the
 * case where nothing was found. The list is cleared when the loader is constructed, before the
 * task runs.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import javafx.concurrent.Task

class DriverListLoader(
    val dialog: ConnectionDialog,
    private val reload: Boolean,
    private val askToLoad: Boolean
) : Task<Any?>() {

    /**
     * Resolved once from the dbId at construction, while succeeded reads the model's dbId again
     * each time it needs it.
     */
    private val driverSource = JdbcDriver.getOrCreate( dialog.model().dbId )

    init {
        ConnectionDialog.driverList(dialog).items.clear()
    }

    public override fun call(): Any? {
        return loadDrivers()
    }

    protected fun loadDrivers(): List<*> {
        updateMessage(dialog.rx.getString("loadingDrivers.text"))
        val drivers: MutableList<DriverJarClass> = ArrayList(driverSource.getResolvableClasses())
        // File driver classes are used only when no resolvable class exists, so the two sources
        // are never merged.
        if (drivers.isEmpty()) {
            drivers.addAll(driverSource.getFileDriverClasses())
        }
        return drivers
    }

    override fun succeeded() {
        ConnectionDialog.setBusy(dialog, false)

        @Suppress("UNCHECKED_CAST")
        val drivers: MutableList<DriverJarClass> = getValue() as MutableList<DriverJarClass>
        ConnectionDialog.driverList(dialog).getItems().addAll(drivers)

        // pickBestClass chooses among the loaded drivers using the jar file and class name stored
        // in the model.
        ConnectionDialog.driverList(dialog).setValue(
            driverSource.pickBestClass(
                drivers,
                dialog.model().driverJarFileName,
                dialog.model().driverJarClassName
            )
        )

        ConnectionDialog.setLoading(dialog, false)

        if (ConnectionDialog.driverList(dialog).getItems().isEmpty()) {
            var needToLoad = false
            val dbId = dialog.model().dbId
            // An automatic reload starts only when the database supports drivers from the web and
            // its dbId differs from the dialog's previous one. Otherwise the user is asked, and
            // only if askToLoad is set. This branch leaves needToLoad false, so at most one
            // ReloadAfterSuccessTask starts.
            if ( Dbms.byId(dbId).hasJDBCDriverOnWeb.isSupported && dbId != ConnectionDialog.previousDbId(dialog) ) {
                dialog.rx.runTask(ReloadAfterSuccessTask(dialog, dbId))
            } else if ( askToLoad ) {
                needToLoad =
                    dialog.rx.confirm(
                        dialog.getDialogPane().getScene(),
                        dialog.rx.getString(
                            "noDriversLoadedConfirm.text",
                            Dbms.byId(dialog.model().dbId).displayNameOrDbId
                        ), dialog.rx
                            .getString("loadDriverNow.text")
                    )
            }
            if ( needToLoad ) {
                dialog.rx.runTask( ReloadAfterSuccessTask(dialog, dialog.model().dbId))
            }
        }
        // Runs after the pickBestClass selection above.
        if (reload) {
            ConnectionDialog.selectDefaultDriver(dialog)
        }
        ConnectionDialog.setBusy(dialog, true)
        ConnectionDialog.refresh(dialog)
    }

    override fun failed() {
        val ex = getException()
        ConnectionDialog.logger.error(ex)
        dialog.rx.showError(findScene( dialog), "loadDriverError", ex)
    }
}
