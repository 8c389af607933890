package unnamed

import javafx.scene.control.TreeView

/**
 * One result row as a tree: a child per column, and below a column its value's map entries or
 * list items (see [ValueTreeItem]).
 */
class ResultTreeView(root: ValueTreeItem?) : TreeView<NodeValue>(root) {
    init {
        isShowRoot = false
        // A column shows its value beside its name; a map, list or array shows its entries below it.
        setCellFactory {
            object : javafx.scene.control.TreeCell<NodeValue>() {
                override fun updateItem(item: NodeValue?, empty: Boolean) {
                    super.updateItem(item, empty)
                    text = if (empty || item == null) null else if (treeItem?.children?.isNotEmpty() == true) item.name else "${item.name}: ${item.value}"
                }
            }
        }
    }

    /** Shows [values], the row of [task]; `null` clears the tree. */
    fun showValues(task: ExportTask, values: RowValues?) {
        root = ValueTreeItem(task, values)
    }
}
