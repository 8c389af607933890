/*
 * The closed root of sync results: a merge outcome, a cancellation or a thrown failure.
 */
package unnamed;

public sealed interface SyncOutcome permits MergeOutcome, CancelledOutcome, ThrowableFailure {
}
