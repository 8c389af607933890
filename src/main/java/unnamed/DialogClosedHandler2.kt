/*
 * Forwards a dialog's closed event to the controller so that it disposes its window.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.control.DialogEvent

class DialogClosedHandler2(private val controller: FileExplorerDialog) : EventHandler<DialogEvent> {

    override fun handle(event: DialogEvent) {
        onDialogClosed(event)
    }

    fun onDialogClosed(event: DialogEvent) {
        controller.disposeWindow()
    }
}
