/*
 * When a context menu is requested on a non-empty, unselected tree cell, selects that cell's row
 * in its tree view first.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.ContextMenuEvent

internal class ContextMenuHandler2(
    private val cell: SourceTreeCell,
) : EventHandler<ContextMenuEvent> {
    override fun handle(event: ContextMenuEvent) {
        if (!cell.isEmpty && !cell.isSelected) {
            cell.treeView.selectionModel.select(cell.index)
        }
    }
}
