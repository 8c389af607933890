/*
 * Forwards each mouse released event straight to the controller's onMouseReleased handler.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.MouseEvent

private class MouseReleasedHandler(private val controller: EditableGrid) : EventHandler<MouseEvent> {
    override fun handle(event: MouseEvent) = controller.onMouseReleased(event)
}
