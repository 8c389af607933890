/*
 * Starts a named daemon thread and returns a Finishable that waits up to a timeout for it to end,
 * reporting whether it did.
 */
package unnamed

import java.time.Duration

object ThreadWaiter {

    fun startDaemon(
        s: String,
        runnable: Runnable
    ): Finishable {
        val thread = Thread(runnable, s)
        thread.isDaemon = true
        thread.start()
        return Finishable { timeout ->
            joinWithin(
                thread = thread,
                duration = timeout
            )
        }
    }

    private fun joinWithin(thread: Thread, duration: Duration): Boolean {
        // join(0) would wait forever, so zero, negative or sub-millisecond timeouts become 1 ms.
        val milliseconds = duration.toMillis().coerceAtLeast(1)
        thread.join(milliseconds)
        return !thread.isAlive

    }
}
