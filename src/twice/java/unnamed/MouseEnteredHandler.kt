/*
 * Forwards each mouse entered event straight to the controller's onMouseEntered handler.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.MouseEvent

private class MouseEnteredHandler(private val controller: EditableGrid) : EventHandler<MouseEvent> {
    override fun handle(event: MouseEvent) = controller.onMouseEntered(event)
}
