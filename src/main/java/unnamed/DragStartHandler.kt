/*
 * Starts a copy drag-and-drop from a tree cell whose item has a hint, putting the hint on the
 * dragboard as plain text.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.ClipboardContent
import javafx.scene.input.MouseEvent
import javafx.scene.input.TransferMode

internal class DragStartHandler(
    private val cell: SourceTreeCell,
) : EventHandler<MouseEvent> {
    override fun handle(event: MouseEvent) {
        // Items without a hint, and empty cells, start no drag at all.
        val hint = cell.item?.hint ?: return
        val dragboard = cell.startDragAndDrop(TransferMode.COPY)
        val content = ClipboardContent()
        content.putString(hint)
        dragboard.setContent(content)
        event.consume()
    }
}
