package unnamed

/**
 * Closed set of outcomes: either matched or not yet.
 */
sealed interface Outcome
