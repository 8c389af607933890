/*
 * Sealed outcome that can only be FailedOutcome or ReachedStatus.
 */
package unnamed;

public sealed interface Resolution permits FailedOutcome, ReachedStatus {
}
