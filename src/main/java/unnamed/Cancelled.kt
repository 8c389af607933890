package unnamed

/**
 * Single shared instance of the cancelled state.
 */
data object Cancelled : CompletionState
