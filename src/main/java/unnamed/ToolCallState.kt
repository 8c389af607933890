package unnamed

import java.util.concurrent.atomic.AtomicReference

/**
 * The hand-over point between a tool call and its timeout: whichever of
 * [commit] and [expire] gets there first wins, and the other one fails.
 */
class ToolCallState {

    /**
     * Starts Running; only commit or expire moves it on, and each accepts only Running, so exactly
     * one of them wins.
     */
    private val state = AtomicReference(CommitState.Running)

    /**
     * True once the timeout has won and the call counts as expired.
     */
    fun isExpired(): Boolean = state.get() == CommitState.Expired

    /**
     * Try to move into the [phase]. [phase] runs only when the call has not
     * expired yet. Returns false when the timeout has already won.
     */
    fun commit(phase: () -> Unit): Boolean {
        // After this succeeds, expire always returns false, so the timeout can no longer abort the
        // connection while phase runs.
        if (!state.compareAndSet(CommitState.Running, CommitState.Committing)) return false
        // If phase throws, the state stays Committing and the exception propagates.
        phase()
        return true
    }

    /**
     * Try to mark the call timed out. Returns false once the worker has already
     * committed.
     */
    fun expire(): Boolean =
        state.compareAndSet(CommitState.Running, CommitState.Expired)
}
