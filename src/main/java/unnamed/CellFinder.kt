package unnamed

import javafx.scene.Node
import javafx.scene.control.IndexedCell
import javafx.scene.control.TableCell
import javafx.scene.control.TreeCell
import javafx.scene.control.TreeTableCell
import javafx.scene.control.TreeTableRow

/**
 * Looks up which row of a list, table or tree a node belongs to.
 */
object CellFinder {

    /**
     * The nearest cell at or above [node], or `null` when there is none, or when that cell is
     * empty or has no index.
     *
     * Only the nearest cell is looked at: when it is empty, `null` is returned rather than a cell
     * further up the tree.
     */
    fun findCell(node: Node): CellInfo? {
        // Walks from the node itself up through its parents, so a node that is itself a cell
        // counts as its own nearest cell.
        val cell = generateSequence(node, ::parentOf)
            .filter { it is IndexedCell<*> }
            .firstOrNull() as IndexedCell<*>?
            ?: return null
        // An empty cell, or one with index -1, shows no row, so index and item would mean nothing
        // here.
        if (cell.isEmpty || cell.index < 0) {
            return null
        }
        return CellInfo(cell, index = cell.index, item = itemOf(cell))
    }

    /**
     * The item a cell shows: table and tree-table cells take it from their row, tree-table rows
     * and tree cells give their tree item, and any other cell its own item.
     */
    fun itemOf(cell: IndexedCell<*>): Any? = when (cell) {
        is TableCell<*, *> -> cell.tableRow?.item
        is TreeTableCell<*, *> -> cell.tableRow?.treeItem
        is TreeTableRow<*> -> cell.treeItem
        is TreeCell<*> -> cell.treeItem
        else -> cell.item
    }

    /**
     * Kept as a function so it can be passed to generateSequence, which stops at the first null
     * parent.
     */
    private fun parentOf(node: Node): Node? = node.parent
}
