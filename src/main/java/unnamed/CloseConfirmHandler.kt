/*
 * Button action handler that consumes the event, then closes the access dialog with result true.
 */
package unnamed

import javafx.event.ActionEvent
import javafx.event.EventHandler

internal class CloseConfirmHandler(private val dialog: AccessDialog) : EventHandler<ActionEvent> {
    override fun handle(event: ActionEvent) {
        event.consume()
        dialog.closeWithResult(true)
    }
}
