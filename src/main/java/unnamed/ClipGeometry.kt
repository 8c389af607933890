package unnamed

import javafx.geometry.BoundingBox
import javafx.geometry.Bounds
import kotlin.math.max
import kotlin.math.min

/**
 * The on-screen bounds of a row of the box, cut to the board's width, or null when
 * the row does not fit the board vertically or less than 40 of its width is visible.
 */
fun clipBoundingBox(
    bounds: Bounds2,
    rowY: Double,
    rowHeight: Double,
    zoom: Double,
    offsetX: Double,
    offsetY: Double,
    boardWidth: Double,
    boardHeight: Double
): Bounds? {
    // Model coordinates are scaled by zoom and shifted by the scroll offset into board pixels.
    val clipX0 = bounds.x * zoom - offsetX
    val clipY0 = (bounds.y + rowY) * zoom - offsetY
    val clipHeight = rowHeight * zoom
    // A row partly above or below the board gives no box at all; it is not cut vertically.
    if (clipY0 < 0.0 || clipY0 + clipHeight > boardHeight) return null
    val clipX1 = max(clipX0, 0.0)
    val clipX2 = min(clipX0 + bounds.width * zoom, boardWidth)
    // For example, x 0 to 30 visible gives width 30, under 40, so null.
    if (clipX2 - clipX1 < 40.0) return null
    return BoundingBox(clipX1, clipY0, clipX2 - clipX1, clipHeight)
}
