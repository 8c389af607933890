/*
 * Starts a copy-or-move drag from a table row. It puts the row's file on the dragboard together
 * with an extra entry under FileExplorerDragFormat's data format.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.control.TableRow
import javafx.scene.input.ClipboardContent
import javafx.scene.input.MouseEvent
import javafx.scene.input.TransferMode

internal class RowDragDetectedHandler(private val row: TableRow<ObservableItem>) : EventHandler<MouseEvent> {
    override fun handle(event: MouseEvent) = onDragDetected(event)

    fun onDragDetected(event: MouseEvent) {
        val item = row.item?.item ?: return
        // Rows with no item, or whose entry is flagged missing, start no drag.
        if (item.missing) return
        val dragboard = row.startDragAndDrop(TransferMode.COPY, TransferMode.MOVE)
        val content = ClipboardContent()
        content.putFiles(listOf(item.path.toFile()))
        content[FileExplorerDragFormat.dataFormat] = 1
        dragboard.setContent(content)
        // Consuming marks the drag gesture as handled by this row.
        event.consume()
    }
}
