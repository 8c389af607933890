package unnamed

/**
 * Sealed, so a sync ends only as a merge outcome, a cancellation or a ThrowableFailure.
 */
sealed interface SyncOutcome
