/*
 * Accepts a drag as a copy and consumes the event only when the dragboard holds files; other drags
 * pass on untouched.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.DragEvent
import javafx.scene.input.TransferMode

internal object FileDragOverHandler : EventHandler<DragEvent> {
    override fun handle(event: DragEvent) {
        if (event.dragboard.hasFiles()) {
            event.acceptTransferModes(TransferMode.COPY)
            event.consume()
        }
    }
}
