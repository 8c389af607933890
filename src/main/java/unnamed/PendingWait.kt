package unnamed

import java.util.concurrent.CompletableFuture

/** One parked wait: its decision condition and the future the calling thread blocks on. */
internal class PendingWait(val condition: () -> WaitPolicy?) {
    /**
     * Completed with the first non-null outcome of the condition, at most once.
     */
    val future = CompletableFuture<WaitPolicy?>()
}
