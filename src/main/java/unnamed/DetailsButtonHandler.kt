/*
 * Dialog event handler that searches the access dialog's button bar for a button with the
 * details-button style class.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.control.ButtonBar
import javafx.scene.control.DialogEvent

/** Gives the dialog's details button the id "details". */
internal class DetailsButtonHandler(private val dialog: AccessDialog) : EventHandler<DialogEvent> {

    override fun handle(event: DialogEvent) {
        val buttonBar = dialog.dialogPane.lookup(".button-bar") as? ButtonBar
        // If the pane has no button bar or no button with that style class, nothing changes; only
        // the first match gets the id.
        val button = buttonBar?.buttons?.firstOrNull { it.styleClass.contains("details-button") }
        button?.id = "details"
    }
}
