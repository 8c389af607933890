package unnamed

/**
 * Closed set: failed, success or center.
 */
sealed interface Alignment
