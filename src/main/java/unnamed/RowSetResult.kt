package unnamed

/**
 * Loaded rows, given as a [ResultRow].
 */
class RowSetResult(val rows: ResultRow) : CompletionState
