/*
 * Accepts copy or move for drags that isExternalDrop approves, but only while the editor accepts
 * drops.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.DragEvent
import javafx.scene.input.TransferMode

internal class DragOverHandler3(private val control: CodeEditor2, private val owner: EditorModel) : EventHandler<DragEvent> {
    override fun handle(event: DragEvent) {
        if (control.acceptsDrop) {
            // A drag started from the editor's own host returns here without a transfer mode and
            // without consuming the event.
            if (event.gestureSource == owner.host()) return
            val db = event.dragboard
            if (isExternalDrop(db)) {
                event.acceptTransferModes(*TransferMode.COPY_OR_MOVE)
                event.consume()
            }
        }
    }
}
