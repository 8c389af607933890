package unnamed

/**
 * Closed set of renewal results: failed, nothing new, or renewed.
 */
sealed interface RenewalResult
