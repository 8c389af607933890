package unnamed

/**
 * What an [EditableGrid] keeps across a rebuild of the canvas: the pane it drew ([sourceLabel]),
 * the tile its gesture had selected ([positions]) and its empty cells ([removedTiles]).
 */
internal data class SelectionSnapshot(
    val sourceLabel: String,
    val positions: String?,
    val removedTiles: List<GridTile>,
)
