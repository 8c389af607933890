package unnamed

/**
 * What running a script on a connection came to: [Committed], [FailureResult], [CommitFailed],
 * [CancelledResult], or [EmptyResult] when a script of several statements was not started on a
 * driver without transactions.
 */
sealed interface CommitResult

/** Nothing ran: the driver has no transactions and the caller did not allow a script of several statements. */
data object EmptyResult : CommitResult
