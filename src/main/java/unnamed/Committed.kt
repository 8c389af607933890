package unnamed

/** The script was committed; [results] holds its statements' outcomes. */
internal data class Committed(val results: List<CommittedStatement>) : CommitResult
