/*
 * Converts between values, bins and pixels on a linear scale with floor(span) bins. When span is
 * below 1, every method collapses to origin or bin 0.
 */
package unnamed

import kotlin.math.floor

// Maps a value range onto a number of bins and a pixel width
class LinearBinMapper(
    val origin: Double, val span: Double,
    val length: Int
) {
    val steps: Int = floor(span).toInt().coerceAtLeast(0)

    fun valueAt(i: Int): Double {
        // For example, with origin 10 and span 4.5, steps is 4 and valueAt(2) is 12.25.
        return if(steps==0) origin else origin + i.toDouble() / steps * span
    }
    fun binOf(value: Double): Int {
        return if(steps == 0) 0
        else ((floor((value - origin) / span * steps)).toInt() ).coerceIn(0, steps-1)
    }

    fun pixelToBin(xPx: Int): Int =
        when {
            steps == 0 -> 0
            length <= 0 -> 0
            else -> ((xPx.toLong() * steps / length).toInt()).coerceIn(0, steps - 1)
        }
    fun binToPixel(bin: Int): Int  {
        return if(steps==0) 0 else (bin.toLong() * length / steps).toInt()
    }
    /**
     * Scans the window clamped to the array. Ties keep the lower index, and with no non-zero byte,
     * startIndex is returned unchanged.
     */
    fun findNearestNonZero(bytes: ByteArray, startIndex: Int, radius: Int): Int {
        var best = startIndex
        var bestDist = Int.MAX_VALUE
        val lo = (startIndex - radius).coerceAtLeast(0)
        val hi = (startIndex + radius).coerceAtMost(bytes.size - 1)
        for (i in lo..hi) {
            if (bytes[i] != 0.toByte()) {
                val d = kotlin.math.abs(i - startIndex)
                if (d < bestDist) {
                    bestDist = d
                    best = i
                }
            }
        }
        return best
    }
}
