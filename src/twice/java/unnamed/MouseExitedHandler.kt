/*
 * Forwards each mouse exited event straight to the controller's onMouseExited handler.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.MouseEvent

private class MouseExitedHandler(private val controller: EditableGrid) : EventHandler<MouseEvent> {
    override fun handle(event: MouseEvent) = controller.onMouseExited(event)
}
