package unnamed

import kotlin.math.ceil
import kotlin.ranges.coerceIn

/**
 * Adds horizontal spans into the coverage counts of one pixel row.
 * Coordinates are kept in 1/256 px so one pixel is exactly 256 units.
 */
internal class CoverageAccumulator (
    private val coverage: IntArray,
    private val originX: Int,
    private val width: Int,
) {
    fun addSpan(startX: Double, endX: Double) {
        // Rounds each edge to the nearest 1/256 px and clamps to the row, so spans off either side
        // are cut to the row's ends.
        var position = ceil((startX - originX) * SUBPIXELS_PER_PIXEL - 0.5).toInt().coerceIn(0, width * SUBPIXELS_PER_PIXEL)
        val end = ceil((endX - originX) * SUBPIXELS_PER_PIXEL - 0.5).toInt().coerceIn(0, width * SUBPIXELS_PER_PIXEL)
        // Splits the span at pixel borders, adding at most 256 units per pixel per call.
        while (position < end) {
            val pixel = position / SUBPIXELS_PER_PIXEL
            val chunkEnd = minOf(end, (pixel + 1) * SUBPIXELS_PER_PIXEL)
            coverage[pixel] += chunkEnd - position
            position = chunkEnd
        }
    }

    private companion object {
        const val SUBPIXELS_PER_PIXEL = 256
    }
}
