/*
 * A tree-table cell that, for a FlaggedValue row, shows the value stored under its column's header
 * text. Each update first clears the bold and edited styles and installs a double-click handler
 * for the item.
 */
package unnamed

import javafx.scene.control.TreeTableCell
import javafx.scene.control.TreeTableColumn

class EditableTreeCell(val column: TreeTableColumn<Any, Any>, val editorContext: ObjectTreeView) : TreeTableCell<Any, Any>() {
    public override fun updateItem(item: Any?, empty: Boolean) {
        super.updateItem(item, empty)
        styleClass.removeAll("font-bold", "edited-cell")
        text = null
        setOnMouseClicked(ItemDoubleClickHandler(item, editorContext))
        if (item is FlaggedValue) {
            val flagged: FlaggedValue = item as FlaggedValue
            val editable: Editable<*>? =
                flagged.valueFor(column.text)
            text = editable?.toString()
            // A missing value also counts as edited and shows no text.
            if (editable == null || !editable.isUnchanged()) {
                styleClass.add("edited-cell")
            }
        }
    }
}
