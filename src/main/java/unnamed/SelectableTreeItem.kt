package unnamed

import com.alravia.dbschema.diagram.model.TreeUnit
import javafx.scene.control.CheckBoxTreeItem
import javafx.scene.control.TreeItem

/**
 * A row of a [ComparisonTree] that can be chosen: its check box shows and sets whether the tree's
 * selection holds [unit].
 */
class SelectableTreeItem(val tree: ComparisonTree, val unit: TreeUnit) : CheckBoxTreeItem<TreeUnit>(unit) {

    private val changeHandler = TreeModificationHandler2(tree, unit, this)

    init {
        isSelected = tree.selection.isSelected(unit)
        // Each check or uncheck of this row, by the user or passed down from the row above.
        selectedProperty().addListener { _, _, _ ->
            changeHandler.handle(TreeItem.TreeModificationEvent(valueChangedEvent<TreeUnit>(), this))
        }
    }

    /** Writes the check box's state into the tree's selection. */
    fun updateSelection() {
        if (isSelected) tree.selection.select(unit) else tree.selection.deselect(unit)
    }

    /** Lets the tree's [ComparisonTree.hasSelection] follow the change. */
    fun refreshState() {
        tree.refreshSelectionState()
    }

    companion object {
        /** Shows the changed state of [item] in the tree's rows. */
        @JvmStatic
        fun notifyChanged(item: SelectableTreeItem) {
            item.tree.treeView.refresh()
        }
    }
}
