package unnamed

/**
 * Closed set of renewal errors.
 */
sealed interface RenewalError
