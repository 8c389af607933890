/*
 * Forwards each context menu request event, unchanged, to the controller's onContextMenuRequested
 * method.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.ContextMenuEvent

private class ContextMenuHandler4(private val controller: EditableGrid) : EventHandler<ContextMenuEvent> {
    override fun handle(event: ContextMenuEvent) = controller.onContextMenuRequested(event)
}
