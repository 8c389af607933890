/*
 * Clears any earlier refusal, then runs the dialog's apply step. On DO_NOT_CLOSE it logs the
 * refusal message, if there is one, and consumes the event. Otherwise it records OK_DONE as the
 * button data.
 */
package unnamed

import javafx.event.ActionEvent
import javafx.event.EventHandler
import javafx.scene.control.ButtonBar.ButtonData

internal class ApplyButtonHandler(private val dialog: DialogBase<*>) : EventHandler<ActionEvent> {
    override fun handle(event: ActionEvent) {
        dialog.rx.clearRefusal()
        if (dialog.apply() == CloseChoice.DO_NOT_CLOSE) {
            dialog.rx.refusalMessage()?.let { 
                BaseDialog.logger.info { "Dialog refused ${dialog.dialogId}: $it" } 
            }
            event.consume()
        } else {
            dialog.buttonData = ButtonData.OK_DONE
        }
    }
}
