package unnamed

/**
 * How far [elapsed] milliseconds are into a phase of [duration] milliseconds, from 0.0 (not begun,
 * or before it) to 1.0 (done): the opacity and size curves of the video effects.
 */
fun ratio(elapsed: Long, duration: Long): Double =
    if (duration <= 0L) 1.0 else RatioKt.ratio(elapsed, duration)
