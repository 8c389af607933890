package unnamed;

/**
 * Timing states.
 */
sealed interface Timing permits Elapsed {}
