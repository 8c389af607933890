package unnamed

import javafx.geometry.Dimension2D
import javafx.geometry.Point2D
import javafx.geometry.Rectangle2D
import javafx.stage.Screen

/**
 * Screen geometry calculations for placing windows across several screens.
 */
object ScreenLayout {

    /** Returns the bounds and visual bounds of every screen. */
    fun getScreenInfos(): List<ScreenBounds2> = Screen.getScreens().map {
        ScreenBounds2(it.bounds, it.visualBounds)
    }

    /**
     * Returns `y - height`, or the visual top of the screen containing ([x], [y]) when that
     * position lies above it and on no other screen.
     */
    fun snapY(x: Double, y: Double, height: Double, screens: List<ScreenBounds2>): Double {
        // The target sits height above y, e.g. y = 500 and height = 200 give 300.
        val desired = y - height
        // A point on no screen's full bounds returns the desired value unchanged.
        val containingScreen = findScreenContaining(screens, x, y) ?: return desired
        val top = containingScreen.visualBounds.minY
        // The desired value is also kept when the top edge reaches another screen's visual area,
        // such as a monitor stacked above.
        val noScreenAbove = desired >= top || screens.any {
            contains(it.visualBounds, x, desired)
        }
        return if (noScreenAbove) desired else top
    }

    /**
     * If ([x], [y]) lies past the containing screen's visual right/bottom edge, pulls it back
     * inside, unless another screen lies on that side. Returns null when nothing changes.
     */
    fun nudgePoint(x: Double, y: Double, screens: List<ScreenBounds2>): Point2D? {
        val containingScreen = findScreenContaining(screens, x, y) ?: return null
        val vb = containingScreen.visualBounds
        // Pulls one pixel inside because maxX is exclusive in contains, so vb.maxX itself would
        // lie outside.
        val nx = if (x >= vb.maxX && !hasScreenToRight(screens, containingScreen, y)) {
            vb.maxX - 1.0
        } else {
            x
        }
        val ny = if (y >= vb.maxY && !hasScreenBelow(screens, containingScreen, x)) {
            vb.maxY - 1.0
        } else {
            y
        }
        // Null lets callers skip the move when the point is already inside or continues onto a
        // neighbouring screen.
        return if (nx == x && ny == y) null else Point2D(nx, ny)
    }

    /**
     * Returns the given size if it is large enough, otherwise 75% of [screen]'s dimensions.
     */
    fun fitSize(width: Double, height: Double, screen: Rectangle2D): Dimension2D {
        return if (isLargeEnough(width, height)) {
            Dimension2D(width, height)
        } else {
            // Sizes of 100 or less on either axis are replaced entirely, e.g. a 1600 x 1000 screen
            // gives 1200 x 750.
            Dimension2D(screen.width * 0.75, screen.height * 0.75)
        }
    }

    /**
     * Whether both width and height exceed 100.
     */
    fun isLargeEnough(width: Double, height: Double): Boolean = width > 100.0 && height > 100.0

    private fun findScreenContaining(
        screens: List<ScreenBounds2>,
        x: Double,
        y: Double,
    ): ScreenBounds2? = screens.firstOrNull { s -> contains(s.bounds, x, y) }
    /**
     * A screen counts only if it starts at or past the containing screen's right edge and spans
     * row y.
     */
    private fun hasScreenToRight(
        screens: List<ScreenBounds2>,
        containing: ScreenBounds2,
        y: Double,
    ): Boolean = screens.any { s ->
        s.bounds.minX >= containing.bounds.maxX && y >= s.bounds.minY && y < s.bounds.maxY
    }
    private fun hasScreenBelow(
        screens: List<ScreenBounds2>,
        containing: ScreenBounds2,
        x: Double,
    ): Boolean = screens.any { s ->
        s.bounds.minY >= containing.bounds.maxY && x >= s.bounds.minX && x < s.bounds.maxX
    }
    /**
     * Half-open test: min edges are inside and max edges are outside, so adjacent screens never
     * both contain a point.
     */
    private fun contains(r: Rectangle2D, x: Double, y: Double): Boolean =
        x >= r.minX && x < r.maxX && y >= r.minY && y < r.maxY
}
