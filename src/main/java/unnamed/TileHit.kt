package unnamed

/** The grid and tile a pending hit refers to; [nodeId] is null for a newly laid block. */
internal class TileHit(
    val grid: EditableGrid,
    val tile: GridTile,
    val nodeId: String?,
) {
    fun containsPoint(x: Double, y: Double): Boolean {
        // A tile with no bounds in the grid never matches a point.
        return grid.grid.getTileBounds(tile)?.contains(x, y) ?: false
    }
}
