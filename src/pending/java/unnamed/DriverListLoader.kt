package unnamed

import com.alravia.dbschema.dbms.Dbms
import javafx.concurrent.Task

class DriverListLoader(
    val dialog: ConnectionDialog,
    private val reload: Boolean,
    private val askToLoad: Boolean
) : Task<Any?>() {

    /**
     * Resolved once per loader from the database id the dialog holds when the loader is built.
     */
    private val driverSource = JdbcDriver.getOrCreate( dialog.model().dbId )

    init {
        // Clearing in the constructor empties the list before the background load begins.
        driverList(dialog).items.clear()
    }

    public override fun call(): Any? {
        return loadDrivers()
    }

    protected fun loadDrivers(): List<*> {
        updateMessage(dialog.rx.getString("loadingDrivers.text"))
        // Classes found in resolvable sources come first; the file driver classes are used only
        // when none were found.
        val drivers: MutableList<Any?> = ArrayList<Any?>(driverSource.getResolvableClasses())
        if (drivers.isEmpty()) {
            drivers.addAll(driverSource.getFileDriverClasses())
        }
        return drivers
    }

    override fun succeeded() {
        setBusy(dialog, false)

        // The cast holds because call() returns the list built by loadDrivers().
        @Suppress("UNCHECKED_CAST")
        val drivers: MutableList<Any?> = getValue() as MutableList<Any?>
        driverList(dialog).getItems().addAll(drivers)

        driverList(dialog).setValue(
            driverSource.pickBestClass(
                drivers,
                dialog.model().driverJarFileName,
                dialog.model().driverJarClassName
            )
        )

        setLoading(dialog, false)

        if (driverList(dialog).getItems().isEmpty()) {
            var needToLoad = false
            val dbId = dialog.model().dbId
            // An automatic download starts only if the database has a driver on the web and its id
            // differs from the previous one; otherwise the user may be asked.
            if ( Dbms.byId(dbId).hasJDBCDriverOnWeb.isSupported && dbId != previousDbId(dialog) ) {
                dialog.rx.run(DriverDownloadTask(dialog))
            } else if ( askToLoad ) {
                needToLoad =
                    dialog.rx.confirm(
                        dialog.getDialogPane().getScene(),
                        dialog.rx.getString(
                            "noDriversLoadedConfirm.text",
                            Dbms.byId(dialog.model().dbId).displayNameOrDbId
                        ), dialog.rx
                            .text("loadDriverNow.text")
                    )
            }
            // A reload is started only after the user confirms the prompt.
            if ( needToLoad ) {
                dialog.rx.run( ReloadAfterSuccessTask(dialog, dialog.model().dbId))
            }
        }
        if (reload) {
            selectDefaultDriver(dialog)
        }
        // The busy flag is cleared above and set again here before the refresh.
        setBusy(dialog, true)
        refresh(dialog)
    }

    override fun failed() {
        val ex = getException()
        // The error is logged before it is shown to the user.
        logger().error(ex)
        dialog.rx.showError(findScene( dialog), "loadDriverError", ex)
    }
}
