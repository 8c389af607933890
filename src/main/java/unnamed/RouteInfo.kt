package unnamed

/**
 * A routed relation line in the cells of [RelationRouting]: the start cell, where its label is
 * placed, and the end cell, with the direction the line leaves the start and reaches the end.
 * The label runs along the line's first stretch, rotated upright when that stretch is vertical;
 * [x] and [y] are its baseline start in diagram units.
 */
class RouteInfo(
    val startX: Int,
    val startY: Int,
    val startDirection: Int,
    val endX: Int,
    val endY: Int,
    val endDirection: Int,
    val label: String?,
) {
    /** The label's length and its height: one line of the diagram font. */
    val width: Double = FontWidths.baseWidth(label)
    val height: Double = FontWidths.getBaseFont().size

    /** 0 along a horizontal stretch, -90 (reading upwards) along a vertical one. */
    val angle: Int = if (startDirection == 0 || startDirection == 2) -90 else 0

    val x: Double
    val y: Double

    init {
        val grid = RelationRouting.gridSize
        val cellX = startX * grid
        val cellY = startY * grid
        when (startDirection) {
            1 -> { x = cellX + grid / 2; y = cellY - LINE_GAP }
            3 -> { x = cellX - grid / 2 - width; y = cellY - LINE_GAP }
            0 -> { x = cellX - LINE_GAP; y = cellY - grid / 2 }
            else -> { x = cellX - LINE_GAP; y = cellY + grid / 2 + width }
        }
    }

    /** The area the label covers, in diagram units. */
    fun bounds(): Bounds2 =
        if (angle == 0) Bounds2(x, y - height, width, height) else Bounds2(x - height, y - width, height, width)

    /** Whether the point, in diagram units, is on the label. */
    fun hitTest(px: Int, py: Int): Boolean = bounds().contains(px.toDouble(), py.toDouble())

    private companion object {
        /** The label's baseline keeps this far from its line. */
        const val LINE_GAP = 3.0
    }
}

/** A cell of the routing grid and the direction the walk had there. */
class GridPoint(val x: Int, val y: Int, val direction: Int)

/** A range of cells of the routing grid a route may be plotted in. */
class GridBounds2(val left: Int, val top: Int, val width: Int, val height: Int)
