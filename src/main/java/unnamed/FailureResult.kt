package unnamed

/** A statement of the script failed; [failedIndex] says which one. */
internal data class FailureResult(val failedIndex: Int, val error: String, val inTransaction: Boolean) : CommitResult
