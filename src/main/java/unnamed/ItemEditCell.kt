/*
 * Tree-table cell that shows a DefaultCheckNode's value and edits it in a modal dialog. On OK it
 * writes the new text back and tells the owning editor.
 */
package unnamed

import javafx.scene.control.TreeTableCell

class ItemEditCell(private val owner: ValidatorEditor) : TreeTableCell<Any?, Any?>() {
        /**
         * Cells are reused for other rows, so the style and text are reset before the new item is
         * drawn. An invalid node keeps the "edited-cell" style.
         */
        protected fun refreshCell(item: DefaultCheckNode?, empty: Boolean) {
            super.updateItem(item, empty)
            styleClass.removeAll("edited-cell")
            text = null
            if (item != null && !empty) {
                text = item.value
                if (!item.isValid())
                    styleClass.add("edited-cell")
            }
        }

        override fun startEdit() {
            if (isEmpty) return
            super.startEdit()
            // super.startEdit can decline, for example on a non-editable cell, so nothing opens
            // unless editing really began.
            if (!isEditing) return
            val window = scene.window
            val treeItem = getItem() as DefaultCheckNode
            val dialog = ValueEditDialog(window, treeItem.value)
            // OK stores the text in the node, commits, then calls owner.onItemChanged. Any other
            // result cancels and leaves the value as it was.
            if (dialog.showDialogIsResultOkDone()) {
                treeItem.value = dialog.getText()
                commitEdit(getItem())
                owner.onItemChanged()
            } else {
                cancelEdit()
            }
        }

        override fun updateItem(item: Any?, empty: Boolean) {
            // Assumes every item is a DefaultCheckNode or null; anything else fails the cast.
            refreshCell(item as DefaultCheckNode?, empty)
        }
    }
