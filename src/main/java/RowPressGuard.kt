package unnamed

import com.alravia.dbschema.ai.mcp.puppet.failure.NotActionable

import javafx.geometry.Point2D
import javafx.scene.Node
import javafx.scene.control.IndexedCell

/**
 * Remembers which row index and item a cell showed when the cursor set off, so the press can check
 * that the cell still shows them.
 */
class RowPressGuard private constructor(private val cell: IndexedCell<*>, private val rowIndex: Int, private val item: Any?) {
    companion object CellFinder {
        /**
         * The guard for the row of the list, table or tree cell that [node] is in, taken when the
         * press is planned; null when the node is in no cell or the cell shows no row.
         */
        fun create(node: Node): RowPressGuard? {
            val found = unnamed.CellFinder.findCell(node) ?: return null
            return RowPressGuard(found.cell, found.index, found.item)
        }
    }

    // Throws when the cell was reused for another row or scrolled away from the press point.
    fun verifyPressTarget(node: Node, point: Point2D, action: String): Unit {
        // Skips every check when the cell has no scene, no window, or a window that is not
        // showing.
        if ((cell.scene?.window)?.isShowing != true) return
        // Checks in order: empty cell, a changed index, then a different item at the same index;
        // the first one that fails becomes the reason.
        val reason: String? = if (cell.isEmpty()) "no row" else if (cell.index != rowIndex) ("row ${(cell.index).toString()}") else if (!(unnamed.CellFinder.itemOf(cell) == item)) ("another item at row ${(rowIndex).toString()}") else null
        if (reason != null) throw notActionable(node, action, ("${(describeNode(cell))} showed row ${(rowIndex).toString()} when the cursor set off and shows $reason at the press, since its view reused it for another row while the cursor travelled"))
        // screenToLocal can return null, and a null point counts as the cell having moved away
        // from the press point.
        val local = cell.screenToLocal(point)
        if (local == null || !(cell.layoutBounds).contains(local)) throw notActionable(node, action, ("${(describeNode(cell))}, showing row ${(rowIndex).toString()}, moved from under the point $point while the cursor travelled, as the rows of a view do that scrolls"))
    }

    /**
     * Builds the exception with a readable message and a JSON NotActionable payload whose check is
     * "STABLE".
     */
    private fun notActionable(node: Node, action: String, detail: String): DetailedException {
        val message = "cannot $action ${describeNode(node)}: $detail; calling the tool again finds the row where it is now"
        val actionable = NotActionable(check = "STABLE", path = NodeIdentity(node).reference(), detail = detail)
        return DetailedException(message, JsonEncoder.encode(NotActionable.serializer(), actionable))
    }
}
