package unnamed

class TileSynchronizer(
    private val grid: TileGrid2,
    private val tileCount: Int,
    tiles: List<GridTile>,
) {
    /**
     * Snapshots are keyed by tile key; a tile whose key was absent at construction has no snapshot
     * and counts as changed.
     */
    private val tileSnapshots = tiles.associate { it.key to TileSnapshot(it) }
    private val originalIds = tiles.map { it.key }

    /** Returns true when any tile differs from its snapshot or the tile keys no longer match the original ones. */
    fun hasChanges(): Boolean =
        grid.tiles.any { current -> tileSnapshots[current.key]?.matches(current) != true } ||
            grid.tiles.map { it.key } != originalIds

    /** Restores every tile's snapshot position and trims the track rows down to [tileCount] entries. */
    fun apply() {
        grid.tiles.forEach { tile -> tileSnapshots[tile.key]?.restore(tile) }
        // Removes rows from the end until at most tileCount remain; does nothing when already
        // within the limit.
        while (grid.trackSpec.rows.size > tileCount) grid.trackSpec.rows.removeAt(grid.trackSpec.rows.size - 1)
    }
}
