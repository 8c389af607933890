package unnamed

// What a single frame occupies in bytes.
class FrameSizeCalculator internal constructor() {

    // Four bytes a pixel, for a frame of 1 to 16777216 pixels.
    internal fun bytesFor(width: Int, height: Int): Int {
        val pixels = width.toLong() * height
        // The product is taken in Long so that large widths and heights cannot overflow before the
        // check; zero or negative sizes fail too.
        require(pixels in 1L..16777216L) {
            "a recorded frame holds 1 to 16777216 pixels, and ${width}x$height is $pixels"
        }
        // At most 16777216 * 4 = 67108864 bytes, which fits in an Int; 1920x1080 gives 8294400.
        return (pixels * 4).toInt()
    }
}
