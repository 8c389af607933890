package unnamed

/** The commit failed with [error]. */
internal data class CommitFailed(val error: String) : CommitResult
