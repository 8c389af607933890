package unnamed

import javafx.geometry.Rectangle2D
import javafx.stage.Screen
import javafx.stage.Stage
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Geometry and screen helpers for stages.
 */
object ScreenUtils {

    /** Returns the screen whose bounds overlap the given stage most, or the primary screen. */
    fun findBestScreen(stage: Stage): Screen {
        // Built from the stage's outer position and size, so it is compared against full screen
        // bounds rather than visual bounds.
        val stageBounds = Rectangle2D(
            stage.x,
            stage.y,
            stage.width,
            stage.height
        )

        // With no overlap every screen scores zero and maxByOrNull returns the first one listed,
        // not the primary; the primary is used only when the screen list is empty.
        return Screen.getScreens().maxByOrNull { screen ->
            overlapArea(stageBounds, screen.bounds)
        } ?: Screen.getPrimary()
    }

    /** Whether the stage exactly covers the visual bounds of its screen. */
    fun isFillingScreen(stage: Stage): Boolean {
        val screen = findBestScreen(stage)
        val b = screen.visualBounds
        // Each edge may differ by under half a pixel, so fractional positions from scaled displays
        // still count as filling.
        return abs(stage.x - b.minX)
            .let { it < 0.5 }
            && abs(stage.y - b.minY).let { it < 0.5 }
            && abs(stage.x + stage.width - b.maxX).let { it < 0.5 }
            && abs(stage.y + stage.height - b.maxY).let { it < 0.5 }
    }

    /** If the stage is not on any screen, move it to the primary screen and size it to fit. */
    fun centerIfOffScreen(stage: Stage) {
        val stageBounds = Rectangle2D(stage.x, stage.y, stage.width, stage.height)
        // Uses visual bounds, so a stage that lies only under a menu bar or dock counts as off
        // screen.
        val onScreen = Screen.getScreens().any { overlapArea(stageBounds, it.visualBounds) > 0 }
        if (!onScreen) {
            val b = Screen.getPrimary().visualBounds
            // Shrinks only; a stage smaller than the primary screen keeps its size.
            val w = stage.width.coerceAtMost(b.width)
            val h = stage.height.coerceAtMost(b.height)
            // Centres the clamped size, e.g. a 400-wide stage on a 1920-wide screen starting at 0
            // gets x = 760.
            stage.x = b.minX + (b.width - w) / 2.0
            stage.y = b.minY + (b.height - h) / 2.0
            stage.width = w
            stage.height = h
        }
    }

    /** Shrinks the window to fit [screen] and moves it fully inside. */
    fun clampToBounds(window: Rectangle2D, screen: Rectangle2D): Rectangle2D {
        // Shrinking first keeps the coerceIn ranges valid, since screen.maxX - w can then never
        // fall below screen.minX.
        val w = window.width.coerceAtMost(screen.width)
        val h = window.height.coerceAtMost(screen.height)
        return Rectangle2D(
            window.minX.coerceIn(screen.minX, screen.maxX - w),
            window.minY.coerceIn(screen.minY, screen.maxY - h),
            w,
            h
        )
    }

    /**
     * Moves and shrinks the stage so it lies inside the visual bounds of the screen it overlaps
     * most, or of the primary screen when it overlaps none.
     */
    fun keepOnScreen(stage: Stage) {
        // Maximized, full-screen and iconified stages are placed by the platform and are left
        // untouched.
        if (stage.isMaximized || stage.isFullScreen || stage.isIconified) return
        val window = Rectangle2D(stage.x, stage.y, stage.width, stage.height)
        val screenArea = Screen.getScreens().maxByOrNull { screen ->
            overlapArea(window, screen.visualBounds)
        }?.takeIf {
            // Without this check a stage off every screen would clamp to whichever screen is
            // listed first instead of the primary.
            overlapArea(window, it.visualBounds) > 0
        } ?: Screen.getPrimary()
        val bounds = screenArea.visualBounds
        val clamped = clampToBounds(window, bounds)
        // Writes to the stage only when something changed, avoiding needless move and resize
        // events.
        if (clamped != window) {
            stage.x = clamped.minX
            stage.y = clamped.minY
            stage.width = clamped.width
            stage.height = clamped.height
        }
    }

    /**
     * Negative spans are clamped to zero, so disjoint rectangles give 0 rather than a positive
     * product of two negatives.
     */
    private fun overlapArea(a: Rectangle2D, b: Rectangle2D): Double {
        val w = max(0.0, min(a.maxX, b.maxX) - max(a.minX, b.minX))
        val h = max(0.0, min(a.maxY, b.maxY) - max(a.minY, b.minY))
        return w * h
    }
}
