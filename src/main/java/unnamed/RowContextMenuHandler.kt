/*
 * Right-click handler for a file table row that syncs the owner's table selection with the clicked
 * row before any menu appears.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.control.TableRow
import javafx.scene.input.ContextMenuEvent

internal class RowContextMenuHandler(
    private val row: TableRow<ObservableItem>,
    private val owner: FileExplorerDialog,
) : EventHandler<ContextMenuEvent> {
    override fun handle(event: ContextMenuEvent) = onContextMenu(event)

    fun onContextMenu(event: ContextMenuEvent) {
        if (row.isEmpty) {
            owner.fileTable.selectionModel.clearSelection()
            // Consuming the event stops it from propagating to handlers further up, such as the
            // table.
            event.consume()
        } else {
            owner.fileTable.selectionModel.select(row.index)
        }
    }
}
