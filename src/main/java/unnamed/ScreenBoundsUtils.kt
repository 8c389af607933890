/*
 * Rounds screen rectangles outward to whole coordinates and formats them as text for error
 * messages.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import kotlin.math.ceil
import kotlin.math.floor

object ScreenBoundsUtils {
    /**
     * Left and top go down while right and bottom go up, so the result covers bounds: x 1.5 with
     * width 2 becomes x 1 with width 3.
     */
    fun roundOutward(bounds: ScreenBounds): ScreenBounds {
        val left: Double = floor(bounds.x)
        val top: Double = floor(bounds.y)
        return ScreenBounds(
            left,
            top,
            ceil(bounds.x + bounds.width) - left,
            ceil(bounds.y + bounds.height) - top
        )
    }

    private fun describeRegion(bounds: ScreenBounds): String {
        return "${formatNumber(bounds.width)}x${formatNumber(bounds.height)} at (${formatNumber(bounds.x)}, ${formatNumber(bounds.y)})"
    }

    /**
     * Whole values print without a fraction, so 3.0 becomes "3", while 2.5 stays "2.5".
     */
    private fun formatNumber(value: Double): String =
        if (value.toLong().toDouble() == value) value.toLong().toString() else value.toString()

    fun describe(bounds: ScreenBounds): String = ScreenBoundsUtils.describeRegion(bounds)
}
