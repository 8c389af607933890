/*
 * Forwards each mouse event it receives to the connector pane's onMouseClick, which decides
 * whether a marker was hit.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.MouseEvent

internal class DiffConnectorClickHandler(private val pane: DiffConnectorPane) : EventHandler<MouseEvent> {
    override fun handle(event: MouseEvent) {
        onMouseClick(event)
    }

    fun onMouseClick(event: MouseEvent) {
        pane.onMouseClick(event)
    }
}
