package unnamed

/** Checks on the cells of a dashboard grid. */
object BiGrid {
    /** Whether a block of cells starting at [column], [row] lies inside the tracks of [layout]. */
    fun isInBounds(layout: TileGrid2, column: Int, row: Int, columnSpan: Int, rowSpan: Int): Boolean =
        column >= 0 && row >= 0 && columnSpan >= 1 && rowSpan >= 1 &&
            column + columnSpan <= layout.trackSpec.columns.size &&
            row + rowSpan <= layout.trackSpec.rows.size
}
