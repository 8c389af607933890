package unnamed

/**
 * How far [elapsed] milliseconds are into an effect phase of [duration] milliseconds, from 0.0
 * before the phase starts to 1.0 once it is over.
 */
fun ratio(elapsed: Long, duration: Long): Double =
    if (duration <= 0L) 1.0 else (elapsed.toDouble() / duration).coerceIn(0.0, 1.0)
