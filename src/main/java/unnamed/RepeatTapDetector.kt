/*
 * Decides whether a tap repeats the previous one: same key object by identity, inside
 * windowMillis, and within tolerance on both axes.
 */
package unnamed

import java.util.concurrent.TimeUnit
import kotlin.math.abs

class RepeatTapDetector(
    private val timeSource: () -> Long,
    private val windowMillis: Long,
    private val tolerance: Double
) {
    private var lastKey: Any? = null
    private var lastTime = 0L
    private var lastX = 0.0
    private var lastY = 0.0

    // timeSource reports nanoseconds; a detected repeat clears the key so the next tap starts over.
    fun isRepeatTap(key: Any?, x: Double, y: Double): Boolean {
        val now = timeSource()
        // A null key never counts; with windowMillis 300, taps 250,000,000 ns apart match, but
        // taps 350,000,000 ns apart do not.
        val repeat = key != null && key === lastKey &&
            now - lastTime <= TimeUnit.MILLISECONDS.toNanos(windowMillis) &&
            abs(x - lastX) <= tolerance && abs(y - lastY) <= tolerance
        lastKey = if (repeat) null else key
        // Time and position update on every call, so the next tap is compared with this one.
        lastTime = now
        lastX = x
        lastY = y
        return repeat
    }
}
