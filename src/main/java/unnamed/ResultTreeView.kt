package unnamed

import javafx.scene.control.TreeView

/**
 * One result row as a tree: a child per column, and below a column its value's map entries or
 * list items (see [ValueTreeItem]).
 */
class ResultTreeView(root: ValueTreeItem?) : TreeView<NodeValue>(root) {
    init {
        isShowRoot = false
    }

    /** Shows [values], the row of [task]; `null` clears the tree. */
    fun showValues(task: ExportTask, values: RowValues?) {
        root = ValueTreeItem(task, values)
    }
}
