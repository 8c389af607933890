package unnamed

/*
 * The drag gestures of an editable tile grid (EditableGrid2's dragState), beside the point and
 * range selections.
 */

/**
 * Dragging the line between tracks index and index + 1 (columns or rows), pressed at startX,
 * startY; the two tracks' units as they were at the press, so every step starts from them.
 */
class TrackResizeDrag(
    val columns: Boolean,
    val index: Int,
    val startX: Double,
    val startY: Double,
    val layout: GridLayout,
    val firstUnit: SizeUnit,
    val secondUnit: SizeUnit,
) : SelectionShape()

/**
 * Resizing the selected tile by the handle at handleRow, handleColumn; the synchronizer puts back
 * the layout of the press before each step.
 */
class CellResizeDrag(
    val layout: TileGrid2,
    val tile: GridTile,
    val handleRow: Int,
    val handleColumn: Int,
    val snapshot: GridSnapshot,
    val synchronizer: TileSynchronizer,
) : SelectionShape()

/** A press on a tile's draggable part, which turns into a reorder once the pointer moves away. */
class CellMoveDrag(
    val key: String,
    val startX: Double,
    val startY: Double,
    val offsetColumn: Int,
    val offsetRow: Int,
) : SelectionShape()

/** Moving a tile, held at its offset cell, to the cell under the pointer. */
class CellReorderDrag(
    val layout: TileGrid2,
    val tile: GridTile,
    val offsetColumn: Int,
    val offsetRow: Int,
    val snapshot: GridSnapshot,
    val synchronizer: TileSynchronizer,
) : SelectionShape()
