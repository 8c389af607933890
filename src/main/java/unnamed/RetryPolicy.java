/*
 * Sealed type limited to the CallTimeLeft and BackoffDelay implementations.
 */
package unnamed;

public sealed interface RetryPolicy permits CallTimeLeft, BackoffDelay {
}
