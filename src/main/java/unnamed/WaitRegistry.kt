package unnamed

import java.time.Duration
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Parks a caller until a condition yields an outcome, without spinning.
 *
 * Frame sources wrapped by [withDrain] re-check every parked condition after each frame callback.
 * [awaitCondition] checks its condition once under the lock before parking, so an outcome that is
 * already there is returned at once.
 */
class WaitRegistry {
    private val pending = ArrayList<PendingWait>()

    /** Wraps [source] so that [completeReady] runs after each frame callback, even when it throws. */
    fun withDrain(source: FrameSource): FrameSource = FrameSource { onFrame ->
        source.subscribe { time ->
            try {
                // Runs the wrapped callback first, so conditions are checked against the state
                // this frame produced.
                onFrame(time)
            } finally {
                // In a finally block so a throwing frame callback still lets parked waits
                // complete.
                completeReady()
            }
        }
    }

    /** Completes and removes every parked call whose condition now yields an outcome. */
    @Synchronized
    fun completeReady() {
        val iterator = pending.iterator()
        while (iterator.hasNext()) {
            val pendingWait = iterator.next()
            // A null outcome leaves the wait parked; it is checked again after the next frame.
            val outcome = pendingWait.condition() ?: continue
            pendingWait.future.complete(outcome)
            iterator.remove()
        }
    }

    /**
     * Blocks the calling thread until [condition] returns non-null, then returns that outcome.
     * `null` means the wait timed out.
     */
    fun awaitCondition(duration: Duration, condition: () -> WaitPolicy?): WaitPolicy? {
        val pendingWait = PendingWait(condition)
        synchronized(this) {
            // Checking and adding under one lock means no completeReady can run between them and
            // miss this wait.
            condition()?.let { return it }
            pending.add(pendingWait)
        }
        return try {
            try {
                pendingWait.future.get(duration.toNanos(), TimeUnit.NANOSECONDS)
            } catch (timeout: TimeoutException) {
                // A completion may land between the timeout and this line; getNow returns it
                // instead of null.
                pendingWait.future.getNow(null)
            }
        } finally {
            // Removes the wait whether it completed, timed out or was interrupted, so the list
            // never keeps stale entries.
            synchronized(this) {
                pending.remove(pendingWait)
            }
        }
    }
}
