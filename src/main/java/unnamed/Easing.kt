package unnamed

/**
 * The easing curve the drawn cursor and the animated scrolls move along: slow to start, fast in
 * the middle, slow to arrive.
 */
object Easing {
    /** The share of the way covered at [progress], both from 0 to 1. */
    fun ease(progress: Double): Double {
        val t = progress.coerceIn(0.0, 1.0)
        return t * t * (3.0 - 2.0 * t)
    }
}
