/*
 * A SyncOutcome that carries the Throwable behind a failure.
 */
package unnamed

class ThrowableFailure(val cause: Throwable) : SyncOutcome
