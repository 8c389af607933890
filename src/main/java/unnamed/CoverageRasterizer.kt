/*
 * Draws an antialiased ring into a reused BGRA buffer. drawShape first scales the centre and sizes
 * into device pixels. It then builds a ShapeRegion from two ellipses and clips it to the surface.
 * For each pixel row it clears the coverage counts, lets CoverageAccumulator add that row's spans,
 * and converts the counts into premultiplied pixels. The pixel and coverage arrays persist between
 * calls and only grow, so each call overwrites what an earlier bitmap showed.
 */
package unnamed

import javafx.scene.paint.Color
import kotlin.math.roundToInt

/**
 * scaleX and scaleY convert logical screen units to device pixels, and both the centre and the
 * ring sizes are multiplied by them.
 */
class CoverageRasterizer(private val scaleX: Double, private val scaleY: Double) {
    /**
     * Row-major BGRA output at 4 bytes per pixel, which may be larger than the current region
     * needs.
     */
    private var pixels = ByteArray(0)
    /**
     * Per-column counts for the row being drawn, in 1/256 px units summed over all sub-rows.
     */
    private var coverage = IntArray(0)

    /**
     * Rasterizes an antialiased ring around (xScreen, yScreen) into premultiplied BGRA pixels, clipped to the surface.
     * Each pixel row is sampled by 8 sub-rows; a sub-row that misses the inner curve is filled across.
     * Returns null when nothing lies on the surface. The returned bitmap shares this rasterizer's pixel buffer.
     */
    fun drawShape(
        xScreen: Double,
        yScreen: Double,
        diameter: Double,
        thickness: Double,
        rgb: Color,
        surface: FrameSize
    ): OverlayBitmap? {

        // The outer ellipse uses diameter + thickness/2 and the inner one diameter - thickness/2,
        // per axis; for example, diameter 10, thickness 4 and scale 2 give 24 and 16.
        val shape = ShapeRegion(xScreen * scaleX, yScreen * scaleY,
            EllipseGeometry((diameter + thickness/2) * scaleX, (diameter + thickness/2) * scaleY),
            EllipseGeometry((diameter - thickness/2) * scaleX, (diameter - thickness/2) * scaleY))
        val region = shape.clipBounds(surface) ?: return null

        // Buffers are sized before the accumulator is built, because ensureCapacity may replace
        // the coverage array the accumulator writes into.
        ensureCapacity(region)
        val accumulator = CoverageAccumulator(coverage, region.x, region.width)
        // Colour channels arrive as 0..1 doubles and are turned into 0..255 ints once per call.
        val blue = (rgb.blue * 255).roundToInt()
        val green = (rgb.green * 255).roundToInt()
        val red = (rgb.red * 255).roundToInt()
        for (line in 0 until region.height) {
            // Only the first region.width entries are used, so only they are cleared; leftover
            // counts would otherwise add into the next row.
            this.coverage.fill(0, 0, region.width)
            accumulateRow(shape, region.y + line, accumulator)
            writeRow(line, region.width, blue, green, red)
        }
        return OverlayBitmap(pixels, region.width, region.height, region.x, region.y)
    }

    private fun ensureCapacity(region: ClipRegion) {
        // Buffers grow only when too small and never shrink; a larger old buffer is kept, and only
        // its first width*height*4 bytes are written.
        if (pixels.size < region.width * region.height * BYTES_IN_RGBA)
            pixels = ByteArray(region.width * region.height * BYTES_IN_RGBA)
        if (coverage.size < region.width) coverage = IntArray(region.width)
    }

    private fun accumulateRow(
        shape: ShapeRegion,
        y: Int,
        coverage: CoverageAccumulator,
    ) {
        for (sub in 0 until SAMPLES_PER_AXIS) {
            // Sub-rows sit at 1/16, 3/16 … 15/16 of the pixel, measured from the ring's centre so
            // that the curves are queried relative to it.
            val sampleY = y + (sub + 0.5) / SAMPLES_PER_AXIS - shape.centerY
            // When there is no outer half-width, this sub-row lies above or below the ring and
            // adds nothing.
            val outerHalf = shape.outerCurve.xForY(sampleY) ?: continue
            val innerHalf = shape.innerCurve.xForY(sampleY)
            // With no inner crossing, the sub-row passes above or below the hole, so the whole
            // outer chord is covered; otherwise only the two bands left and right of the hole are
            // covered.
            if (innerHalf == null) {
                coverage.addSpan(shape.centerX - outerHalf, shape.centerX + outerHalf)
            } else {
                coverage.addSpan(shape.centerX - outerHalf, shape.centerX - innerHalf)
                coverage.addSpan(shape.centerX + innerHalf, shape.centerX + outerHalf)
            }
        }
    }

    private fun writeRow(line: Int, width: Int, blue: Int, green: Int, red: Int) {
        // Rows are packed with no padding, so the stride is width*4 bytes.
        var offset = line * width * BYTES_IN_RGBA
        for (x in 0 until width) {
            // Rounds coverage to 0..255; for example, 2048 gives 255, and 1024 gives
            // (261120+1024)/2048 = 128.
            val alpha = (coverage[x] * 255 + FULL_COVERAGE / 2) / FULL_COVERAGE
            // Bytes are written in the order B, G, R, A, with each colour premultiplied by alpha.
            pixels[offset++] = alpha.premultiplyBy(blue)
            pixels[offset++] = alpha.premultiplyBy(green)
            pixels[offset++] = alpha.premultiplyBy(red)
            // Values above 127 wrap to negative Bytes but keep the intended bit pattern.
            pixels[offset++] = alpha.toByte()
        }
    }

    /**
     * Computes channel*alpha/255 rounded; for example, channel 200 and alpha 128 give
     * (25600+127)/255 = 100.
     */
    private fun Int.premultiplyBy(channel: Int) = ((channel * this + 127) / 255).toByte()

    companion object {
        private const val BYTES_IN_RGBA = 4
        private const val SAMPLES_PER_AXIS = 8
        // Coverage of a fully covered pixel: every sub-row adds up to 256 units.
        private const val FULL_COVERAGE = SAMPLES_PER_AXIS * 256
    }
}
