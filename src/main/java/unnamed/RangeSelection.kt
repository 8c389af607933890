/*
 * Pairs a fixed anchor with a movable cursor and lists each cell of their spanning rectangle.
 */
package unnamed

/**
 * 由锚点和游标单元格围成的矩形选区。
 */
class RangeSelection(val anchor: GridCell) : SelectionShape() {
    var cursor = anchor
    fun cellsInRange(): List<GridCell> {
        val result = mutableListOf<GridCell>()
        // Sorting corners lets cursor row 2, anchor row 5 give rows 2..5.
        val minRow = minOf(anchor.row, cursor.row)
        val maxRow = maxOf(anchor.row, cursor.row)
        val minCol = minOf(anchor.column, cursor.column)
        val maxCol = maxOf(anchor.column, cursor.column)

        for (r in minRow..maxRow) {
            for (c in minCol..maxCol) {
                result.add(GridCell(r, c))
            }
        }
        return result
    }
}
