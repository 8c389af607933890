/*
 * Handles mouse clicks on the template list of a TemplateAttachmentDialog: a primary-button double
 * click calls editSelectedTemplate, and any other click does nothing.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

internal class ListDoubleClickHandler(private val dialog: TemplateAttachmentDialog) :
    EventHandler<MouseEvent> {

    override fun handle(mouseEvent: MouseEvent) {
        if (mouseEvent.getButton() == MouseButton.PRIMARY && mouseEvent.getClickCount() == 2) {
            dialog.editSelectedTemplate()
        }
    }
}
