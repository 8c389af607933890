@file:JvmName("BubblePlacement")

package unnamed

import javafx.geometry.Bounds

fun computePlacement(bounds: Bounds, width: Double, height: Double, paneWidth: Double, paneHeight: Double): BubblePlacement2 {
    // Try to place below the target first
    val belowY = bounds.maxY + 6.0
    // If no room below, try above
    val aboveY = bounds.minY - 6.0 - height

    // Check if below placement fits in pane bounds
    val fitsBelow = belowY + height <= paneHeight
    // Check if above placement has enough room
    val fitsAbove = aboveY >= 0.0

    // Prefer below unless it wouldn't fit; use above as fallback
    val placeAbove = !fitsBelow && fitsAbove
    val y = if (placeAbove) aboveY else belowY
    // Flip tail when we're above so it points down toward the target
    val tailDown = placeAbove

    // Center horizontally on the target but clamp to pane edges
    val bubbleX = bounds.minX + bounds.width / 2.0
    // For a bubble wider than the pane the upper bound floors at 0, so it pins to the left edge
    // rather than failing coerceIn.
    val x = (bubbleX - width / 2.0).coerceIn(0.0, (paneWidth - width).coerceAtLeast(0.0))
    // Clamp vertically to pane bounds
    val posY = y.coerceIn(0.0, (paneHeight - height).coerceAtLeast(0.0))
    // Position tail to point at the target's center relative to bubble position
    val tX = (bubbleX - x).coerceIn((width / 2.0).coerceAtMost(20.0), (width - 20.0).coerceAtLeast(width / 2.0))

    return BubblePlacement2(x, posY, tX, tailDown)
}
