package unnamed

import java.time.Duration

/**
 * The state of one bounded call: its name, its time limit, the moment it started in nanoseconds of [clock],
 * how many calls currently run against it, and whether it is finished.
 */
class CallDeadline(
    val name: String,
    val timeout: Duration,
    val isRepeatable: Boolean,
    private val startNanos: Long,
    private val clock: () -> Long,
) {
    /**
     * Volatile so that other threads see finish() at once.
     */
    @Volatile
    var isFinished: Boolean = false
        private set

    /**
     * Not synchronised: track is counted correctly only while every call to it runs on one thread.
     */
    private var activeCalls = 0

    val isRunning: Boolean get() = activeCalls > 0

    /** What is left of the limit right now, zero once it is spent. */
    fun remaining(): Duration = maxOf(Duration.ZERO, timeout.minusNanos(clock() - startNanos))

    fun finish() {
        isFinished = true
    }

    /** Runs [work] as one more running call against this limit, accounted for the whole time it runs. */
    fun <T> track(work: () -> T): T {
        activeCalls++
        try {
            return work()
        } finally {
            // The count goes down in finally, so a call that throws still stops counting as
            // running.
            activeCalls--
        }
    }
}
