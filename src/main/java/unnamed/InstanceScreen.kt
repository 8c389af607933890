/*
 * Holds one screen's bounds and output scale, checks that a requested area lies on that screen,
 * and turns such an area into whole output pixels. toPixelRect does no range check of its own, so
 * checkInside is what rejects empty or outside areas.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.capture.CaptureOrigin
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import kotlin.math.ceil
import kotlin.math.floor

data class InstanceScreen
internal constructor(
    val bounds: ScreenBounds,
    val outputScaleX: Double,
    val outputScaleY: Double,
    val origin: CaptureOrigin,
) {
    fun checkInside(
        area: ScreenBounds,
        whatIsNotInside: String,
    ) {
        // Empty or negative sizes are rejected before the containment test, so a zero-width
        // rectangle sitting on the screen's edge still fails.
        if (area.width <= 0.0 || area.height <= 0.0) {
            throw newToolError(
                "$whatIsNotInside, ${ScreenBoundsUtils.describe(area)}, has no area, so there is nothing in it to read" +
                    "; give a rectangle at least one pixel wide and one pixel high",
            )
        }
        // Edges count as inside, so an area exactly equal to bounds passes.
        if (
            area.x < bounds.x ||
            area.y < bounds.y ||
            area.x + area.width > bounds.x + bounds.width ||
            area.y + area.height > bounds.y + bounds.height
        ) {
            throw newToolError(
                "$whatIsNotInside, ${ScreenBoundsUtils.describe(area)}, reaches outside the screen, which is ${ScreenBoundsUtils.describe(bounds)}" +
                    "; ask for a rectangle the screen contains",
            )
        }
    }

    /** The smallest rectangle of output pixels that covers [area]. */
    fun toPixelRect(area: ScreenBounds): CaptureRegion {
        // Near edges are floored and far edges ceiled, so partly covered pixels are kept: x 0.3
        // and width 1 at scale 1.5 give left 0 and right ceil(1.95) = 2, a width of 2.
        val left: Int = floor(area.x * outputScaleX).toInt()
        val top: Int = floor(area.y * outputScaleY).toInt()
        val right: Int = ceil((area.x + area.width) * outputScaleX).toInt()
        val bottom: Int = ceil((area.y + area.height) * outputScaleY).toInt()
        return CaptureRegion(left, top, right - left, bottom - top)
    }
}
