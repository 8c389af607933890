/*
 * Applies a pinch gesture by multiplying the editor's zoom by the gesture's factor, then consumes
 * the event.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.ZoomEvent

internal class ZoomHandler(private val owner: DiagramPane2) : EventHandler<ZoomEvent> {

    override fun handle(event: ZoomEvent) {
        onZoom(event)
    }

    fun onZoom(event: ZoomEvent) {
        owner.setZoom(owner.zoom * event.zoomFactor)
        event.consume()
    }
}
