package unnamed

/**
 * Execution timed out. [atIndex] is the index at which it happened, if known;
 * [inTransaction] tells whether a transaction was open at that point.
 */
data class CancelledResult(val atIndex: Int?, val inTransaction: Boolean) : CommitResult
