package unnamed

/**
 * Single shared instance of the pending completion.
 */
data object Pending : Completion
