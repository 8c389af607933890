/*
 * Loads the driver catalog in call() off the UI thread, then pushes the result into the owning
 * dialog. On success it stores the drivers, wires the listeners, fills the grouped list, summary
 * and select-all box, then refreshes the update button. On failure it logs and alerts, adding a
 * proxy hint when the cause chain holds an UnknownHostException.
 */
package unnamed

import java.net.UnknownHostException
import javafx.collections.FXCollections
import javafx.concurrent.Task

open class UpdateCheckTask(val owner: DriverUpdateDialog) : Task<List<DriverVersions>>() {

    override fun call() = DriverCatalog.loadDrivers()

    override fun succeeded() {
        owner.drivers = get()

        // Refresh the update button whenever a driver's selection changes
        owner.drivers.forEach {
            it.updateEnabled.addListener {
                    _,_,_ -> owner.refreshUpdateButton()
            }
        }

        owner.driverList.items = FXCollections.observableList(UpdateGrouper.group(owner.drivers))
        owner.updateSummary(owner.drivers)
        // any() keeps an empty list from ticking the box through a vacuous all().
        owner.selectAllBox.isSelected = owner.drivers.any()&&owner.drivers.all{
            it.updateEnabled.value
        }
        owner.refreshUpdateButton()


    }
    override fun failed() {
        DriverUpdateDialog.log.error(exception)
        val e = exception
        // Walks the exception, then its cause, and so on until a cause is null.
        val unknownHost = generateSequence(e) {
            it.cause
        }.firstOrNull {
            it is UnknownHostException
        } as? UnknownHostException
        val string = if(unknownHost != null) {
            "$unknownHost.\nIf you are behind a corporate proxy, configure it in Edit / Settings"
        } else {
            e.localizedMessage ?: ClassNames.describe(e)
        }
        owner.rx.showAlert(owner.findScene(), string)
    }
}
