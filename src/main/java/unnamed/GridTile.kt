package unnamed

/**
 * Rectangular placement and span for a tile.
 *
 * @property key identity used to bind the tile to its user-facing label
 * @property column starting column
 * @property row starting row
 * @property columnSpan number of columns occupied
 * @property rowSpan number of rows occupied
 */
class GridTile(
    val key: String,
    var column: Int,
    var row: Int,
    var columnSpan: Int = 1,
    var rowSpan: Int = 1
) {
    /** Last column occupied by the tile. */
    val lastColumn: Int
        get() = column + columnSpan - 1

    /** Last row occupied by the tile. */
    val lastRow: Int
        get() = row + rowSpan - 1

    /** Copies this tile. */
    fun copy(): GridTile = GridTile(key, column, row, columnSpan, rowSpan)

    /** Checks whether the cell at [x], [y] lies inside this tile. */
    fun covers(x: Int, y: Int): Boolean = x in column..lastColumn && y in row..lastRow

    /** Checks whether this tile intersects another rectangle. */
    fun intersects(otherColumn: Int, otherRow: Int, otherColumnSpan: Int, otherRowSpan: Int): Boolean =
        column <= otherColumn + otherColumnSpan - 1 &&
        otherColumn <= lastColumn &&
        row <= otherRow + otherRowSpan - 1 &&
        otherRow <= lastRow

    /** Checks whether this tile intersects another tile. */
    fun intersects(other: GridTile): Boolean =
        intersects(other.column, other.row, other.columnSpan, other.rowSpan)
}
