/*
 * Forwards each mouse drag event straight to the controller's onMouseDragged handler.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.MouseEvent

private class MouseDraggedHandler(private val controller: EditableGrid) : EventHandler<MouseEvent> {
    override fun handle(event: MouseEvent) = controller.onMouseDragged(event)
}
