/*
 * A table cell that shows each row's type from its owning dialog and lets the user reorder rows by
 * dragging them. When a drag starts, the source row index goes onto the dragboard under
 * DataTypesDialog.dragFormat. Drag-over accepts the transfer only when the hovered row differs
 * from that index. On drop, owner.moveType(from, to) runs, the table refreshes and the target row
 * is selected.
 */
package unnamed

import javafx.scene.control.TableCell
import javafx.scene.input.ClipboardContent
import javafx.scene.input.DragEvent
import javafx.scene.input.Dragboard
import javafx.scene.input.MouseEvent
import javafx.scene.input.TransferMode

class DragReorderCell(private val owner: DataTypesDialog) : TableCell<Any?, Any?>() {

    protected fun updateItemText(text: String?, empty: Boolean) {
        super.updateItem(text, empty)
        // The text is cleared first so that empty or reused cells show nothing.
        this.setText(null)
        if (!empty && this.tableRow != null) {
            // The displayed text comes from owner.typeAt(row index), not from the cell's item.
            this.setText("" + owner.typeAt(this.tableRow.index))
        }
    }

    public override fun updateItem(item: Any?, empty: Boolean) {
        this.updateItemText(item as String?, empty)
    }

    init {
        this.setOnDragDetected { startRowDrag(this, it) }
        this.setOnDragOver { acceptRowDrag(this, it) }
        this.setOnDragDropped { dropRow(this, owner, it) }
    }

    companion object {
        private fun startRowDrag(cell: DragReorderCell, event: MouseEvent) {
            val row = cell.tableRow
            if (row != null && !row.isEmpty) {
                val index = row.index
                val dragboard: Dragboard = row.startDragAndDrop(*arrayOf(TransferMode.MOVE))
                // The drag image is a snapshot of the whole row, not just this cell.
                dragboard.setDragView(row.snapshot(null, null))
                val content = ClipboardContent()
                content.put(DataTypesDialog.dragFormat, index)
                dragboard.setContent(content)
                event.consume()
            }
        }

        private fun acceptRowDrag(cell: DragReorderCell, event: DragEvent) {
            val dragboard = event.dragboard
            if (dragboard.hasContent(DataTypesDialog.dragFormat)) {
                val index = cell.tableRow.index
                // Hovering over the source row itself is not accepted, so dropping a row onto its
                // own position does nothing.
                if (index != dragboard.getContent(DataTypesDialog.dragFormat) as Int) {
                    event.acceptTransferModes(*TransferMode.COPY_OR_MOVE)
                    event.consume()
                }
            }
        }

        private fun dropRow(cell: DragReorderCell, owner: DataTypesDialog, event: DragEvent) {
            val dragboard = event.dragboard
            if (dragboard.hasContent(DataTypesDialog.dragFormat)) {
                val from = dragboard.getContent(DataTypesDialog.dragFormat) as Int
                // A drop on an empty row past the data targets one past the last index. For
                // example, with 5 items the target is 5.
                val to = if (cell.tableRow.isEmpty) cell.tableView.items.size else cell.tableRow.index
                owner.moveType(from, to)
                // A refresh is needed because cells read their text through typeAt, which moveType
                // has just changed.
                cell.tableView.refresh()
                event.setDropCompleted(true)
                cell.tableView.selectionModel.clearAndSelect(to)
                event.consume()
            }
        }
    }
}
