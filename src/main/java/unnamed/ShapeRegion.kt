/*
 * Holds a ring's centre and two ellipses in device pixels, and computes the clipped integer box
 * that the outer ellipse covers.
 */
package unnamed

import kotlin.math.ceil
import kotlin.math.floor

internal class ShapeRegion(
    val centerX: Double,
    val centerY: Double,
    val outerCurve: EllipseGeometry,
    val innerCurve: EllipseGeometry
) {
    /**
     * Floors left and top, ceils right and bottom, then clamps to the surface; for example,
     * centerX 5.5 and radiusX 3 give 2..9, width 7. Returns null when nothing remains, as for a
     * shape lying wholly off the surface.
     */
    fun clipBounds(size: FrameSize): ClipRegion? {
        val left = floor(centerX - outerCurve.radiusX()).toInt().coerceAtLeast(0)
        val top = floor(centerY - outerCurve.radiusY()).toInt().coerceAtLeast(0)
        val right = ceil(centerX + outerCurve.radiusX()).toInt().coerceAtMost(size.width())
        val bottom = ceil(centerY + outerCurve.radiusY()).toInt().coerceAtMost(size.height())
        val width = right - left
        val height = bottom - top
        return if (width <= 0 || height <= 0) null else ClipRegion(left, top, width, height)
    }
}
