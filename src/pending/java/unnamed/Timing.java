package unnamed;

/**
 * Timing states.
 */
sealed interface Timing permits Started, Elapsed, Stopped {}
