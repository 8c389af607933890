package unnamed

/**
 * Position of the handle beside a box, and a hit test for it.
 *
 * Distances are divided by the zoom so they stay the same on screen.
 */
object AnchorGeometry {

    fun anchorPoint(bounds: Bounds2, zoom: Double): DoublePoint2 {
        // 13 screen pixels to the right of the box's right edge; at zoom 2 that is 6.5 model
        // units.
        val anchorGap = 13.0
        return DoublePoint2(
            bounds.x + bounds.width + anchorGap / zoom,
            bounds.y + bounds.height / 2
        )
    }

    fun isNearAnchor(bounds: Bounds2, zoom: Double, x: Double, y: Double): Boolean {
        val anchor = anchorPoint(bounds, zoom)
        val dx = x - anchor.x
        val dy = y - anchor.y
        // The hit radius is 11 screen pixels at any zoom.
        return kotlin.math.hypot(dx, dy) <= 11.0 / zoom
    }
}
