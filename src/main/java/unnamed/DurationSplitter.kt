/*
 * Splits a duration into whole hours, minutes and seconds, with the fractions of a second dropped.
 */
package unnamed

import kotlin.time.Duration

/**
 * Splits a [Duration] into hours, minutes, and seconds.
 */
class DurationSplitter internal constructor() {
    /**
     * Negative durations give all zeros; 3725 s gives 1 h, 2 min, 5 s.
     */
    fun split(duration: Duration): HmsTime {
        val totalSeconds = duration.inWholeSeconds.coerceAtLeast(0)
        return HmsTime(
            hours = totalSeconds / 3600,
            minutes = (totalSeconds % 3600) / 60,
            seconds = totalSeconds % 60,
        )
    }
}
