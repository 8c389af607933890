package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds

/**
 * Adjusts [bounds] by one unit per axis and step until [screen] maps them to an even width
 * and height in its own pixels, giving up after 8 steps.
 */
fun fitToEvenPixels(screen: InstanceScreen, bounds: ScreenBounds): ScreenBounds {
    // The right and bottom edges of the screen bound how far nudgeEdge may grow the bounds.
    val rightEdge = screen.bounds.x + screen.bounds.width
    val bottomEdge = screen.bounds.y + screen.bounds.height
    var current: ScreenBounds = bounds
    // Each step changes only the odd axes by one unit. At a scale of 1.5, a width of 3 units maps
    // to 4.5 pixels, so a single step need not fix the parity.
    repeat(8) { val pixels = screen.toPixelRect(current)
        if (pixels.width() % 2 == 0 && pixels.height() % 2 == 0) return current
        val horizontal =
            if (pixels.width() % 2 == 0) Extent(current.x, current.width) else nudgeEdge(current.x, current.width, rightEdge)
        val vertical =
            if (pixels.height() % 2 == 0) Extent(current.y, current.height) else nudgeEdge(current.y, current.height, bottomEdge)
        current = ScreenBounds(horizontal.start, vertical.start, horizontal.length, vertical.length) }
    error("the canvas could not be brought to an even size in the screen's own pixels " +
        "within 8 steps at a scale of ${screen.outputScaleX} by ${screen.outputScaleY}")
}

/**
 * Grows the extent by one where it still ends within [limit], else shrinks it by one where it
 * is longer than one, else moves the start back by one and grows the extent by one.
 */
private fun nudgeEdge(start: Double, length: Double, limit: Double): Extent =
    when {
        // Growing is tried first so that the bounds stay on the screen. Shrinking is used only at
        // the edge. The last case keeps the length at least one.
        start + length + 1 <= limit -> Extent(start, length + 1)
        length > 1 -> Extent(start, length - 1)
        else -> Extent(start - 1, length + 1)
    }

/** A span along one axis: where it starts and how long it is. */
private data class Extent(val start: Double, val length: Double)
