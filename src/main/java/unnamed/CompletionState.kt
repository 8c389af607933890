package unnamed

/**
 * Closed set of states that a completion can be mapped to.
 */
sealed interface CompletionState
