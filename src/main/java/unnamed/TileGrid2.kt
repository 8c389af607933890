package unnamed

import kotlin.math.max
import kotlin.math.min

/**
 * Tiles placed on a grid description. Every tile lies inside the grid, no two tiles overlap and
 * no two tiles share an id; cells may stay empty. Rows and columns can be inserted and removed,
 * which shifts or resizes the tiles around them.
 */
class TileGrid2(val trackSpec: DashboardGrid, val tiles: MutableList<GridTile>)
{
    /** Column tracks of the grid description. */
    private val columnTracks get() = trackSpec.columns

    /** Row tracks of the grid description. */
    private val rowTracks get() = trackSpec.rows

    // Every given tile must fit the grid, carry a unique id and not overlap another tile
    init
    {
        // Every tile's bounds are checked before the pairwise checks. Each pair is visited once,
        // so id and overlap checks are quadratic in the tile count.
        tiles.forEach { t -> validateTile(t.key, t.column, t.row, t.columnSpan, t.rowSpan) }
        for (i in tiles.indices) for (j in i + 1 until tiles.size)
        {
            require(tiles[i].key != tiles[j].key) { "two tiles share the id ${tiles[i].key}" }
            require(!tiles[i].intersects(tiles[j])) { "tiles ${tiles[i].key} and ${tiles[j].key} overlap" }
        }
    }

    /**
     * The tile covering the given cell, or null if unoccupied.
     */
    fun findTileAt(column: Int, row: Int): GridTile? = tiles.firstOrNull { tile -> tile.covers(column, row) }

    /**
     * The tile with the given id. Throws when the id is unknown.
     */
    fun getTileById(key: String): GridTile = findTileById(key) ?: throw IllegalArgumentException("no tile carries the id $key")

    /**
     * The tile with the given id, or null when the id is unknown.
     */
    fun findTileById(key: String): GridTile?  = tiles.firstOrNull { it.key == key }

    /**
     * Inserts the tile at the free block recorded in its coordinates. Throws when the location is outside
     * the grid, the block is occupied or another tile already carries the id.
     */
    fun addTile(tile: GridTile)
    {
        // The id is checked first, so a duplicate id is reported even when the block is also
        // invalid.
        require(tiles.none { it.key == tile.key }) { "tile id ${tile.key} is already in the grid" }
        validateTile(tile.key, tile.column, tile.row, tile.columnSpan, tile.rowSpan)
        require(isFree(tile.column, tile.row, tile.columnSpan, tile.rowSpan)) {
            "tile ${tile.key} cannot sit at columns ${tile.column}..${tile.lastColumn}, rows ${tile.row}..${tile.lastRow}: the block is covered by another tile"
        }
        tiles += tile
    }

    /**
     * Checks whether the given block is fully inside the grid and no tile covers any of its cells.
     * Passing [ignored] excludes that tile, which otherwise occupies its own block.
     *
     * [column] and [row] are the block's first indices.
     */
    fun isFree(column: Int, row: Int, columnSpan: Int = 1, rowSpan: Int = 1, ignored: GridTile? = null): Boolean
    {
        if (column < 0 || row < 0 || columnSpan < 1 || rowSpan < 1) return false
        // A block fits when column + columnSpan <= columns and row + rowSpan <= rows.
        if (column + columnSpan > columnTracks.size || row + rowSpan > rowTracks.size) return false
        return tiles.none { it !== ignored && it.intersects(column, row, columnSpan, rowSpan) }
    }

    /**
     * True when the cells could be merged: they are not empty, lie inside the grid, touch at most one
     * tile, and that tile grown to cover their bounding box overlaps no other tile.
     */
    fun canOccupy(cells: Collection<GridCell>): Boolean
    {
        if (cells.isEmpty()) return false
        if (cells.any { it.row !in 0 until rowTracks.size || it.column !in 0 until columnTracks.size }) return false
        val minRow = cells.minOf { it.row }
        val maxRow = cells.maxOf { it.row }
        val minColumn = cells.minOf { it.column }
        val maxColumn = cells.maxOf { it.column }

        // Any tile meeting the selection's bounding box counts, even if it touches none of the
        // selected cells.
        val touched = tiles.filter { it.intersects(minColumn, minRow, maxColumn - minColumn + 1, maxRow - minRow + 1) }
        if (touched.size > 1) return false
        // When no tile is touched, the cells are all empty and can always become a new tile.
        val tile = touched.firstOrNull() ?: return true
        // The anchor's row..lastRow is combined with the selection's row range. For
        // selection rows 2..3 and a tile covering 1..2, the box runs from 1 to 3.
        val topRow = min(minRow, tile.row)
        val bottomRow = max(maxRow, tile.lastRow)
        val leftColumn = min(minColumn, tile.column)
        val rightColumn = max(maxColumn, tile.lastColumn)
        return tiles.none { it !== tile && it.intersects(leftColumn, topRow, rightColumn - leftColumn + 1, bottomRow - topRow + 1) }
    }

    /**
     * Merges a selection of cells into one tile: the tile already there (if any) grows to cover the
     * selection's bounding box, otherwise a single new tile is added there. The grown block may not
     * overlap any other tile; throws in that case, and when a selected cell lies outside the grid.
     *
     * @param key the id of the new tile, ignored when the selection touches an existing tile.
     */
    fun mergeSelection(cells: Collection<GridCell>, key: String): GridTile
    {
        require(cells.isNotEmpty()) { "a merge needs at least one selected cell" }
        cells.forEach { cell -> require(cell.row in 0 until rowTracks.size && cell.column in 0 until columnTracks.size) { "selected cell (row ${cell.row}, column ${cell.column}) is outside the ${rowTracks.size}x${columnTracks.size} grid" } }
        val minRow = cells.minOf { it.row }
        val maxRow = cells.maxOf { it.row }
        val minColumn = cells.minOf { it.column }
        val maxColumn = cells.maxOf { it.column }

        val touched = tiles.filter { it.intersects(minColumn, minRow, maxColumn - minColumn + 1, maxRow - minRow + 1) }
        require(touched.size <= 1) { "the selection touches ${touched.size} tiles; merge accepts empty cells plus at most one tile" }
        val anchor = touched.firstOrNull()
        if (anchor == null)
        {
            // Only empty cells are selected: a new tile covers their bounding box
            require(tiles.none { it.key == key }) { "tile id $key is already in the grid" }
            val created = GridTile(key, minColumn, minRow, maxColumn - minColumn + 1, maxRow - minRow + 1)
            tiles += created
            return created
        }

        // The box is the union of the selection and the anchor, so the tile never shrinks. For a
        // selection at 4..4 and an anchor at 1..2, the result is 1..4.
        val topRow = min(minRow, anchor.row)
        val bottomRow = max(maxRow, anchor.lastRow)
        val leftColumn = min(minColumn, anchor.column)
        val rightColumn = max(maxColumn, anchor.lastColumn)
        val blockers = tiles.filter { it !== anchor && it.intersects(leftColumn, topRow, rightColumn - leftColumn + 1, bottomRow - topRow + 1) }
        require(blockers.isEmpty()) { "merging tile ${anchor.key} to the selection's bounding box would overlap tile ${blockers.first().key}" }
        // The anchor is resized in place and keeps its own id, so the key argument goes unused on
        // this path.
        anchor.column = leftColumn
        anchor.row = topRow
        anchor.columnSpan = rightColumn - leftColumn + 1
        anchor.rowSpan = bottomRow - topRow + 1
        return anchor
    }

    /**
     * Shrinks the tile to the single cell at its starting corner. Throws when the tile is not part of
     * this grid.
     */
    fun shrinkToOneCell(tile: GridTile)
    {
        requireMember(tile)
        // Shrinking keeps the starting corner, and a smaller block cannot overlap a tile the
        // larger one did not.
        tile.columnSpan = 1
        tile.rowSpan = 1
    }

    /**
     * Removes the tile from the grid. Throws when the tile is not part of this grid.
     */
    fun removeTile(tile: GridTile)
    {
        requireMember(tile)
        tiles -= tile
    }

    /**
     * Moves the tile to the given position in the tile list. Positions beyond the list are clamped.
     */
    fun moveTile(tile: GridTile, index: Int)
    {
        requireMember(tile)
        tiles -= tile
        // The list is one shorter after removal, so the index is clamped to 0..size, and size
        // appends the tile at the end.
        tiles.add(index.coerceIn(0, tiles.size), tile)
    }

    /**
     * Changes the tile's coordinates and spans. Collisions with other tiles are not rejected: tiles
     * overlapped by the placed tile are pushed below it, and the pushdown cascades until no tile
     * overlaps another one. Rows are then added until every tile fits.
     *
     * @throws IllegalArgumentException when the block's spans are below 1 or the block leaves the columns
     */
    fun placeTile(tile: GridTile, column: Int, row: Int, columnSpan: Int = tile.columnSpan, rowSpan: Int = tile.rowSpan)
    {
        requireMember(tile)
        require(columnSpan >= 1 && rowSpan >= 1) { "tile ${tile.key} needs spans of at least 1, got ${columnSpan}x$rowSpan" }
        // Only the column extent is checked against the columns. The row extent may exceed the
        // current rows, and ensureRows grows the grid to fit.
        require(column >= 0 && row >= 0 && column + columnSpan <= columnTracks.size) { "tile ${tile.key} cannot sit at row $row, columns $column..${column + columnSpan - 1}: the block leaves the ${columnTracks.size}-column grid" }
        tile.column = column
        tile.row = row
        tile.columnSpan = columnSpan
        tile.rowSpan = rowSpan
        // Reflow runs first because it can push tiles past the last row track, and ensureRows then
        // adds the rows they need.
        reflowBelow(tile)
        ensureRows()
    }

    /**
     * A snapshot of the grid with the current row count and a copy of the tile list.
     */
    fun snapshot(): TileSynchronizer = TileSynchronizer(this, rowTracks.size, tiles.toList())

    /**
     * Pushes tiles overlapping the placed tile below it, cascading, see [placeTile].
     */
    private fun reflowBelow(placed: GridTile)
    {
        val queue = ArrayDeque<GridTile>()
        queue += placed
        while (queue.isNotEmpty())
        {
            val tile = queue.removeFirst()
            // Every tile overlapping this one moves just below it, in top-to-bottom order
            for (other in tiles.filter { it !== tile && it.intersects(tile) }.sortedWith(compareBy({ it.row }, { it.column })))
            {
                // A tile is only moved when it intersects the pusher, so its row is at most
                // pusher.lastRow. The new value is therefore always larger, and the cascade
                // moves tiles downward only. For example, a pusher at row 2 with span 3 sends
                // the other tile to row 5.
                other.row = tile.lastRow + 1
                queue += other
            }
        }
    }

    /**
     * Grows the row tracks to cover every tile below the current row count.
     */
    private fun ensureRows()
    {
        // The needed count is one past the lowest lastRow. With no tiles it is 0, and no rows
        // are added.
        val needed = tiles.maxOfOrNull { it.lastRow + 1 } ?: 0
        // New row tracks are only appended at the end, so existing tile indices stay valid.
        while (rowTracks.size < needed) rowTracks += trackSpec.rowSummary()
    }

    /**
     * Inserts a new column at the given index (0..column count): every tile at or right of the index
     * slides one cell right and tiles straddling the insert point grow by one column.
     *
     * @throws IllegalArgumentException when the index is outside 0..column count
     */
    fun insertColumn(index: Int)
    {
        require(index in 0..columnTracks.size) { "column insert position $index is outside 0..${columnTracks.size}" }
        columnTracks.add(index, trackSpec.columnSummary())
        // A tile starting at the index shifts right. A tile with column < index <= lastColumn grows. For
        // a tile over 1..3, inserting at 2 gives span 4, while inserting at 4 leaves it unchanged.
        for (tile in tiles) if(tile.column >= index){
            tile.column += 1
        } else if(index <= tile.lastColumn){
            tile.columnSpan += 1
        }
    }

    /**
     * Inserts a new row at the given index (0..row count): every tile at or below the index slides one
     * cell down and tiles straddling the insert point grow by one row.
     *
     * @throws IllegalArgumentException when the index is outside 0..row count
     */
    fun insertRow(index: Int)
    {
        require(index in 0..rowTracks.size) { "row insert position $index is outside 0..${rowTracks.size}" }
        rowTracks.add(index, trackSpec.rowSummary())
        // Same rule as insertColumn, using row and rowSpan against the row tracks.
        for (tile in tiles) if(tile.row >= index){
            tile.row += 1
        } else if(index <= tile.lastRow){
            tile.rowSpan += 1
        }
    }

    /**
     * All tiles lying only in the column with the given index.
     */
    fun getColumnTiles(index: Int): List<GridTile> {
        return tiles.filter { tile -> tile.column == index && tile.columnSpan == 1 }
    }

    /**
     * All tiles lying only in the row with the given index.
     */
    fun getRowTiles(index: Int): List<GridTile> {
        return tiles.filter { tile -> tile.row == index && tile.rowSpan == 1 }
    }

    /**
     * Deletes the given column: tiles lying only in it are removed, tiles right of it slide one cell
     * left and wider tiles covering it shrink by one.
     *
     * @throws IllegalArgumentException when the index is outside the columns or the last remaining column is deleted
     */
    fun removeColumn(index: Int)
    {
        // The size check comes first, so a one-column grid reports that case rather than an index
        // error.
        require(columnTracks.size > 1) { "the last column cannot be deleted" }
        require(index in 0 until columnTracks.size) { "column $index is outside 0..${columnTracks.size - 1}" }
        // Tiles lying only in this column are removed before the shift. Otherwise they would fall
        // into the shrink branch and end with a span of 0.
        tiles.removeAll(getColumnTiles(index))
        columnTracks.removeAt(index)
        // The comparison is strict: a wider tile starting at the index keeps its start and shrinks
        // by one in the else branch.
        for (tile in tiles) if(tile.column > index){
            tile.column -= 1
        } else if(index <= tile.lastColumn){
            tile.columnSpan -= 1
        }
    }

    /**
     * Deletes the given row: tiles lying only in it are removed, tiles below it slide one cell up and
     * taller tiles covering it shrink by one.
     *
     * @throws IllegalArgumentException when the index is outside the rows or the last remaining row is deleted
     */
    fun removeRow(index: Int)
    {
        require(rowTracks.size > 1) { "the last row cannot be deleted" }
        require(index in 0 until rowTracks.size) { "row $index is outside 0..${rowTracks.size - 1}" }
        // Tiles lying only in this row are removed first so that no tile is left with a columnSpan
        // of 0.
        tiles.removeAll(getRowTiles(index))
        rowTracks.removeAt(index)
        for (tile in tiles) if(tile.row > index){
            tile.row -= 1
        } else if(index <= tile.lastRow){
            tile.rowSpan -= 1
        }
    }

    /**
     * Layout of the grid for the given width and height. With an [AutoGrid] policy the tiles wrap row
     * by row, in list order, into as many columns as fit the width; otherwise the grid description
     * computes the layout.
     *
     * @param width the horizontal extent the grid should occupy for the track derivation
     * @param height the vertical extent the track derivation should assume
     */
    fun computeLayout(width: Double, height: Double): GridLayout
    {
        val resize = trackSpec.resizePolicy
        if (resize is AutoGrid) return autoLayout(resize, width)
        return trackSpec.distribute(width, height)
    }

    private fun autoLayout(autoGrid: AutoGrid, width: Double): GridLayout
    {
        val columns = autoGrid.columnCountFor(width, trackSpec.gap)
        // This is ceiling division: 7 tiles in 3 columns need 3 rows. With no tiles there is still
        // 1 row.
        val rows = maxOf(1, (tiles.size + columns - 1) / columns)
        val columnSizes = trackSpec.distributeTracks(List(columns) { TrackSize(RelativeSize(1.0), 0.0) }, width)
        val rowSizes = DoubleArray(rows) { autoGrid.rowHeight }
        val tilePlaces = mutableMapOf<String, GridCell>()
        // The position follows list order only. Tile 5 in 3 columns gets 5 / 3 = 1 and 5 % 3 = 2.
        // Stored coordinates and spans are ignored.
        for (index in tiles.indices) tilePlaces[tiles[index].key] = GridCell(index / columns, index % columns)
        return GridLayout(trackSpec.computeOffsets(columnSizes), columnSizes, trackSpec.computeOffsets(rowSizes), rowSizes, tilePlaces)
    }

    /**
     * Total height the tiles require inside the given width: rows of the wrapped grid for AutoGrid
     * (column count depends on the given width), the fixed height of the track definitions otherwise.
     *
     * @see computeLayout
     */
    fun measureSize(width: Double): Double
    {
        val resize = trackSpec.resizePolicy
        if (resize is AutoGrid)
        {
            val columns = resize.columnCountFor(width, trackSpec.gap)
            val rows = maxOf(1, (tiles.size + columns - 1) / columns)
            // Gaps only fall between rows. For 3 rows of 100 with a gap of 10, the height is 320.
            return rows * resize.rowHeight + trackSpec.gap * (rows - 1)
        }
        return trackSpec.totalHeight
    }

    /**
     * Runs of rows in which no tile crosses the boundary between column [boundary] and the next one.
     *
     * @throws IllegalArgumentException when the boundary is outside 0..column count - 2
     */
    fun getRowBreaks(boundary: Int): List<IntRange>
    {
        // A boundary lies between two columns, so there is one fewer boundary than there are
        // columns. A single-column grid has none and always throws.
        require(boundary in 0 until columnTracks.size - 1) { "column boundary $boundary is outside 0..${columnTracks.size - 2}" }
        return collectRanges(rowTracks.size) { row -> isColumnBoundaryFree(boundary, row) }
    }

    /**
     * Runs of columns in which no tile crosses the boundary between row [boundary] and the next one.
     *
     * @throws IllegalArgumentException when the boundary is outside 0..row count - 2
     */
    fun getColumnBreaks(boundary: Int): List<IntRange>
    {
        require(boundary in 0 until rowTracks.size - 1) { "row boundary $boundary is outside 0..${rowTracks.size - 2}" }
        return collectRanges(columnTracks.size) { column -> isRowBoundaryFree(boundary, column) }
    }

    /**
     * True when no tile covering row [tileRow] reaches across the boundary right after column [tileColumn].
     */
    private fun isColumnBoundaryFree(tileColumn: Int, tileRow: Int): Boolean = tiles.none {
        // The tile crosses the boundary when it starts at or before tileColumn and ends after it. It
        // must also cover tileRow.
        tile -> tile.column <= tileColumn && tile.lastColumn > tileColumn && tileRow <= tile.lastRow && tile.row <= tileRow
    }

    /**
     * True when no tile covering column [tileColumn] reaches across the boundary right after row [tileRow], see [isColumnBoundaryFree].
     */
    private fun isRowBoundaryFree(tileRow: Int, tileColumn: Int): Boolean = tiles.none {
        // This mirrors isColumnBoundaryFree with the two axes swapped.
        tile -> tile.row <= tileRow && tile.lastRow > tileRow && tileColumn <= tile.lastColumn && tile.column <= tileColumn
    }

    /**
     * Collects every consecutive run of indices in 0 until the given count for which [isFree] holds.
     */
    private fun collectRanges(count: Int, isFree: (Int) -> Boolean): List<IntRange>
    {
        val ranges = mutableListOf<IntRange>()
        // A start of -1 means no run is currently open.
        var start = -1
        for (index in 0 until count) if (isFree(index))
        {
            if (start < 0) start = index
        } else if (start >= 0)
        {
            // The run ends before the first blocked index, so the range is half-open.
            ranges += start until index
            start = -1
        }
        // A run still open after the loop reaches the last index and is closed here.
        if (start >= 0) ranges += start until count
        return ranges
    }

    /**
     * Makes sure the given tile is part of this grid. Throws otherwise.
     */
    private fun requireMember(tile: GridTile) = require(tile in tiles) { "tile ${tile.key} is not part of this grid" }

    /**
     * Makes sure the placed block is at least 1x1 and lies inside the grid. Throws otherwise.
     */
    private fun validateTile(key: String, column: Int, row: Int, columnSpan: Int, rowSpan: Int)
    {
        require(columnSpan >= 1 && rowSpan >= 1) { "tile $key needs spans of at least 1, got ${columnSpan}x$rowSpan" }
        // This uses the same pairing as isFree: column and columnSpan are measured against the column
        // tracks, and row and rowSpan against the row tracks.
        require(column >= 0 && row >= 0 && column + columnSpan <= columnTracks.size && row + rowSpan <= rowTracks.size) { "tile $key lies outside the ${rowTracks.size}x${columnTracks.size} grid" }
    }
}
