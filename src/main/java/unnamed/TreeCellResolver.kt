package unnamed

import javafx.scene.Node
import javafx.scene.control.ListCell
import javafx.scene.control.ListView
import javafx.scene.control.TableCell
import javafx.scene.control.TableColumn
import javafx.scene.control.TableColumnBase
import javafx.scene.control.TableView
import javafx.scene.control.TreeCell
import javafx.scene.control.TreeItem
import javafx.scene.control.TreeTableCell
import javafx.scene.control.TreeTableColumn
import javafx.scene.control.TreeTableView
import javafx.scene.control.TreeView

/**
 * Resolves a [CellAddress2] against a live JavaFX [Node] - a table, tree table, list or tree view. It finds the row
 * the address names (expanding the tree along a row path), scrolls to it, forces a layout pass so the cells exist,
 * and returns the cell that was rendered for it together with its value.
 */
class TreeCellResolver(internal val labelFunction: (Any?) -> String) {

    /**
     * Resolves [address] to the cell rendered for it in [node], after scrolling to the row (and column) and laying
     * the view out.
     * @throws IllegalArgumentException if [node] is not a supported container or [address] does not fit it - the
     *   wrong kind of row reference, a column id where none is taken or missing where one is required, an unknown
     *   column id, a row out of range or a row path segment that matches no item.
     * @throws ValidationListException if the column id or row path matches more than one column or row.
     * @throws IllegalStateException if the addressed item has no visible row, or no single cell was rendered for
     *   it after layout.
     */
    fun resolveCell(node: Node, address: CellAddress2): CellMatch = when(node) {
        is TableView<*> -> resolveTableCell(node, address)
        is TreeTableView<*> -> resolveTreeTableCell(node, address)
        is ListView<*> -> resolveListCell(node, address)
        is TreeView<*> -> resolveTreeCell(node, address)
        else -> throw IllegalArgumentException("${describeNode(node)} is not a TableView, TreeTableView, ListView or TreeView")
    }

    /**
     * Generic over S so the column cast below keeps the table's row type and getCellData can be
     * called with a plain index.
     */
    private fun <S> resolveTableCell(table: TableView<S>, address: CellAddress2): CellMatch {
        // The row kind is checked before the column id, so a row path given to a table fails on
        // the row, whatever the column.
        val row = table.findRowIndex(address)
        val columnId = address.columnId ?: throw IllegalArgumentException("${describeNode(table)} requires a column id")
        @Suppress("UNCHECKED_CAST")
        val column = table.columns.flattenColumns().findColumn(table, columnId) as TableColumn<S, *>
        // Only the upper bound is checked here; a negative index is neither rejected nor clamped
        // before scrolling.
        require(row < table.items.size) { "row $row is out of range for ${describeNode(table)}, which has ${table.items.size} items" }
        table.scrollTo(row)
        table.scrollToColumn(column)
        // Scrolling alone does not create cells; the forced layout pass makes the virtual flow
        // render the row so the lookup below can find it.
        table.layout()
        // Cells are recycled, so a rendered cell is tied to the address by its current row index
        // and column, not by identity; singleOrNull also fails if two cells claim the same spot.
        val cell = table.lookupAll(".table-cell").filterIsInstance<TableCell<*, *>>()
            .singleOrNull { it.tableRow?.index == row && it.tableColumn == column }
            ?: throw IllegalStateException("no table cell rendered for row $row of ${describeNode(table)} after layout")
        // The value comes from the column's cell value factory rather than from the cell, so it
        // stays the data value even when the cell shows something else.
        val value = column.getCellData(row)
        return CellMatch(cell, value)
    }

    private fun <S> resolveTreeTableCell(table: TreeTableView<S>, address: CellAddress2): CellMatch {
        val path = table.findRowPath(address)
        val columnId = address.columnId ?: throw IllegalArgumentException("${describeNode(table)} requires a column id")
        // The root is checked after the column id, so a missing column id is reported before a
        // missing root.
        val rootItem = table.root ?: throw IllegalArgumentException("${describeNode(table)} has no root item")
        @Suppress("UNCHECKED_CAST")
        val column = table.columns.flattenTreeColumns().findColumn(table, columnId) as TreeTableColumn<S, *>
        // This expands every item on the path, so getRow below sees a visible row for the match; a
        // collapsed ancestor would otherwise give -1.
        val treeItem = rootItem.findTreeItem(path, table)
        val row = table.getRow(treeItem)
        // A negative row still happens when the found item is hidden, for example by a root that
        // is not shown.
        check(row >= 0) { "row path $path of ${describeNode(table)} resolved to an item with no visible row" }
        table.scrollTo(row)
        table.scrollToColumn(column)
        table.layout()
        val cell = table.lookupAll(".tree-table-cell").filterIsInstance<TreeTableCell<*, *>>()
            .singleOrNull { it.tableRow?.index == row && it.tableColumn == column }
            ?: throw IllegalStateException("no tree-table cell rendered for row $row of ${describeNode(table)} after layout")
        val value = column.getCellData(row)
        return CellMatch(cell, value)
    }

    private fun resolveListCell(list: ListView<*>, address: CellAddress2): CellMatch {
        val row = list.findRowIndex(address)
        // The row kind is checked before the column id, so an index with a stray column id fails
        // on the column id.
        require(address.columnId == null) { "${describeNode(list)} does not take a column id, but was given '${address.columnId}'" }
        require(row < list.items.size) { "row $row is out of range for ${describeNode(list)}, which has ${list.items.size} items" }
        list.scrollTo(row)
        list.layout()
        val cell = list.lookupAll(".list-cell").filterIsInstance<ListCell<*>>().singleOrNull { it.index == row }
            ?: throw IllegalStateException("no list cell rendered for row $row of ${describeNode(list)} after layout")
        // A list has no columns, so the value is the item itself at that index.
        val value = list.items[row]
        return CellMatch(cell, value)
    }

    private fun <T> resolveTreeCell(tree: TreeView<T>, address: CellAddress2): CellMatch {
        val path = tree.findRowPath(address)
        require(address.columnId == null) { "${describeNode(tree)} does not take a column id, but was given '${address.columnId}'" }
        val rootItem = tree.root ?: throw IllegalArgumentException("${describeNode(tree)} has no root item")
        val item = rootItem.findTreeItem(path, tree)
        val row = tree.getRow(item)
        check(row >= 0) { "row path $path of ${describeNode(tree)} resolved to an item with no visible row" }
        tree.scrollTo(row)
        tree.layout()
        val cell = tree.lookupAll(".tree-cell").filterIsInstance<TreeCell<*>>().singleOrNull { it.index == row }
            ?: throw IllegalStateException("no tree cell rendered for row $row of ${describeNode(tree)} after layout")
        // The item's value is taken raw; labelFunction only decides which item the path matched.
        val value = item.value
        return CellMatch(cell, value)
    }

    private fun Node.findRowIndex(address: CellAddress2): Int {
        val row = address.row as? RowIndex
            ?: throw IllegalArgumentException("${describeNode(this)} takes a row index, not a row path; got ${address.row.describe()}")
        return row.index
    }

    private fun Node.findRowPath(address: CellAddress2): List<String> {
        val row = address.row as? RowPath
            ?: throw IllegalArgumentException("${describeNode(this)} takes a row path, not a row index; got ${address.row.describe()}")
        return row.texts
    }

    /**
     * Finds the single item below this root that [path] names, matching each segment against [labelFunction] of the
     * children at that depth. When exactly one item matches, the items on the way to it stay expanded so its row can
     * be shown; otherwise the expansion is undone before failing.
     * @return the single matching [TreeItem]
     * @throws IllegalArgumentException naming the segment that matched nothing and the item it was looked for under
     * @throws ValidationListException listing the numbered path of every row the path matches, when it matches several
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> TreeItem<T>.findTreeItem(path: List<String>, treeNode: Node): TreeItem<T> {
        // A fresh search per call, so expansion state from one lookup never leaks into another.
        val search = PathSearch(this@TreeCellResolver, path)
        val matches = search.collectMatches(this, 0)
        // A single match keeps its ancestors expanded, which the row lookup needs.
        if(matches.size == 1) return matches.single().item as TreeItem<T>
        // No match or several matches: every expansion the search kept is undone before throwing,
        // so a failed lookup leaves the tree as it was.
        search.restoreExpansion()
        if(matches.isEmpty()) {
            val deepestMatchedDepth = search.deepestDepth
            // A depth of 0 means the first segment failed under the root itself, so the root's own
            // label names the parent. For path [a, b] failing at b, the parent is "a".
            val matchedUp = if(deepestMatchedDepth == 0) labelFunction(value) else path[deepestMatchedDepth - 1]
            throw IllegalArgumentException("no item '${path[deepestMatchedDepth]}' under '${matchedUp}' in ${describeNode(treeNode)}")
        }
        throw ValidationListException(
            "${matches.size} rows of ${describeNode(treeNode)} answer to ${RowPath(path).describe()}, each segment that sibling rows share followed by its position among them",
            matches.map { it.path.joinToString(prefix = "[", postfix = "]") }
        )
    }

    private fun List<TableColumnBase<*, *>>.findColumn(node: Node, columnId: String): TableColumnBase<*, *> {
        // Indices are kept so duplicate ids can be reported by position in the flattened list.
        val matches = withIndex().filter { it.value.id == columnId }
        if(matches.isEmpty()) throw IllegalArgumentException("no column of ${describeNode(node)} has the id '${columnId}'")
        if(matches.size > 1) throw ValidationListException(
            "${matches.size} columns of ${describeNode(node)} carry the id '${columnId}'",
            matches.map { "column ${it.index} (\"${it.value.text ?: ""}\")" }
        )
        return matches.single().value
    }

    private fun List<TableColumn<*, *>>.flattenColumns(): List<TableColumn<*, *>> = flatMap { listOf(it) + it.columns.flattenColumns() }
    private fun List<TreeTableColumn<*, *>>.flattenTreeColumns(): List<TreeTableColumn<*, *>> = flatMap { listOf(it) + it.columns.flattenTreeColumns() }

    /**
     * Prefers the node id, which is what the caller is likely to know it by.
     */
    private fun describeNode(node: Node): String = if(node.id != null) "view '${node.id}'" else "a ${ClassNames.nameOf(node.javaClass)}"

}
