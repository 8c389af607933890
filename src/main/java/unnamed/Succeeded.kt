package unnamed

/**
 * Single shared instance of the succeeded state.
 */
data object Succeeded : CompletionState
