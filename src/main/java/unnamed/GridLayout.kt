/*
 * Maps coordinates to tracks from each column's and row's start and size: which track holds a
 * point, which gap between neighbours it is near, which track centre is closest, and what
 * rectangle a tile covers. A tile whose key is in namedCells takes that single cell; any other
 * tile uses its own row, column and spans.
 */
package unnamed

import kotlin.math.abs

class GridLayout(
    val xStarts: DoubleArray,
    val xSizes: DoubleArray,
    val yStarts: DoubleArray,
    val ySizes: DoubleArray,
    val namedCells: Map<String, GridCell> = emptyMap(),
) {
    /**
     * Scans in order and returns the first closed range holding x, so a point on a shared edge
     * goes to the lower index; null outside every column.
     */
    fun columnAt(x: Double): Int? {
        for (i in xStarts.indices) {
            val start = xStarts[i]
            if (x >= start && x <= start + xSizes[i]) return i
        }
        return null
    }

    fun rowAt(y: Double): Int? {
        for (i in yStarts.indices) {
            val start = yStarts[i]
            if (y >= start && y <= start + ySizes[i]) return i
        }
        return null
    }

    /**
     * Returns null if either coordinate misses every track.
     */
    fun cellAt(x: Double, y: Double): GridCell? =
        GridCell(rowAt(y) ?: return null, columnAt(x) ?: return null)

    /**
     * Returns i for the gap after column i when x lies between that column's end minus tolerance
     * and the next start plus tolerance; columns at 0..100 and 110..210 with tolerance 5 match x
     * from 95 to 115.
     */
    fun columnBoundaryAt(x: Double, tolerance: Double): Int? {
        for (i in 0 until xStarts.size - 1) {
            val boundary = xStarts[i] + xSizes[i]
            if (x >= boundary - tolerance && x <= xStarts[i + 1] + tolerance) return i
        }
        return null
    }

    fun rowBoundaryAt(y: Double, tolerance: Double): Int? {
        for (i in 0 until yStarts.size - 1) {
            val boundary = yStarts[i] + ySizes[i]
            if (y >= boundary - tolerance && y <= yStarts[i + 1] + tolerance) return i
        }
        return null
    }

    /**
     * Midpoint of the gap after track i; i+1 is read, so i must be below the last index.
     */
    fun columnCenter(i: Int) = (xStarts[i] + xSizes[i] + xStarts[i + 1]) / 2.0
    fun rowCenter(i: Int) = (yStarts[i] + ySizes[i] + yStarts[i + 1]) / 2.0

    /**
     * Measures distance to each column's middle; ties keep the lower index, and empty arrays give
     * 0.
     */
    fun nearestColumn(x: Double): Int {
        var best = 0
        var bestDist = Double.MAX_VALUE
        xStarts.indices.forEach { i ->
            val d = abs(x - (xStarts[i] + xSizes[i] / 2.0))
            if (d < bestDist) { bestDist = d; best = i }
        }
        return best
    }

    fun nearestRow(y: Double): Int {
        var best = 0
        var bestDist = Double.MAX_VALUE
        yStarts.indices.forEach { i ->
            val d = abs(y - (yStarts[i] + ySizes[i] / 2.0))
            if (d < bestDist) { bestDist = d; best = i }
        }
        return best
    }

    fun nearestCell(x: Double, y: Double): GridCell = GridCell(nearestRow(y), nearestColumn(x))

    fun findCell(name: String): GridCell? = namedCells[name]

    fun cellOf(tile: GridTile): GridCell? = findCell(tile.key)

    fun withSizes(
        xStarts: DoubleArray,
        xSizes: DoubleArray,
        yStarts: DoubleArray,
        ySizes: DoubleArray,
    ) = GridLayout(xStarts, xSizes, yStarts, ySizes, namedCells)

    fun boundsOf(tile: GridTile): GridBounds {
        cellOf(tile)?.let { cell ->
            return rectangleOf(cell.row, cell.column, 1, 1)
        }
        return rectangleOf(tile.row, tile.column, tile.rowSpan, tile.columnSpan)
    }

    /**
     * Size runs from the first track's start to the last spanned track's end, so gaps between are
     * included: starts 0 and 110 with sizes 100 and 100, spanning 2, give width 210.
     */
    fun rectangleOf(row: Int, column: Int, rowSpan: Int, columnSpan: Int): GridBounds {
        val x = xStarts[column]
        val y = yStarts[row]
        val lastColumn = column + columnSpan - 1
        val lastRow = row + rowSpan - 1
        // x, y, width, height
        return GridBounds(
            x,
            y,
            xStarts[lastColumn] + xSizes[lastColumn] - x,
            yStarts[lastRow] + ySizes[lastRow] - y,
        )
    }
}
