package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * Caches text widths for a specific font using a thread-safe `ConcurrentHashMap`
 * and a `TextWidthMeasurer` for measurement.
 *
 * This class avoids re-measuring identical strings by caching their computed widths.
 *
 * @param measurer Computes the width of a string.
 *
 * @see TextWidthMeasurer
 */
class WidthCache(private val measurer: TextWidthMeasurer) {
    private val widthCache: ConcurrentHashMap<String, Double> = ConcurrentHashMap<String, Double>()

    fun widthOf(text: String?): Double {
        if (text == null) {
            return 0.0
        }
        // Each distinct string is measured once; the cache is never cleared and grows with every
        // new string.
        return widthCache.computeIfAbsent(text, measurer::getStringWidth)
    }
}
