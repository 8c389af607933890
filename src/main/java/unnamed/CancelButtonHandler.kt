/*
 * Runs the dialog's cancel step. If that returns true, CANCEL_CLOSE is recorded as the button
 * data; otherwise the action event is consumed.
 */
package unnamed

import javafx.event.ActionEvent
import javafx.event.EventHandler
import javafx.scene.control.ButtonBar.ButtonData

internal class CancelButtonHandler(private val dialog: DialogBase<*>) : EventHandler<ActionEvent> {
    override fun handle(event: ActionEvent) {
        if (dialog.cancel()) {
            dialog.buttonData = ButtonData.CANCEL_CLOSE
        } else {
            event.consume()
        }
    }
}
