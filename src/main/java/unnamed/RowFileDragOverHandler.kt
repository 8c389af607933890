/*
 * Forwards drag-over events on a table row to the owner, with that row's path as the target. Rows
 * for which rowPathOf returns null leave the event untouched.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.control.TableRow
import javafx.scene.input.DragEvent

internal class RowFileDragOverHandler(
    private val owner: FileExplorerDialog,
    private val row: TableRow<ObservableItem>,
) : EventHandler<DragEvent> {
    override fun handle(event: DragEvent) = onFileDragOver(event)

    fun onFileDragOver(event: DragEvent) {
        val dest = owner.rowPathOf(row) ?: return
        owner.dispatchDragOver(event, dest)
    }
}
