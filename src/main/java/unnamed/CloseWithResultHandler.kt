/*
 * Consumes the button event, then closes the confirmation dialog with the decision given at
 * construction.
 */
package unnamed

import javafx.event.ActionEvent
import javafx.event.EventHandler

internal class CloseWithResultHandler(
    private val dialog: ConfirmationDialog,
    private val result: AllowDecision
) : EventHandler<ActionEvent> {
    override fun handle(event: ActionEvent) {
        event.consume()
        dialog.closeWithResult(result)
    }
}
