/*
 * Sleeps on a daemon thread for the given delay, then runs the task; the caller returns at once.
 */
@file:JvmName("DelayedRunner")

package unnamed

import kotlin.time.Duration

/**
 * Runs [runnable] on a daemon thread once [delay] has passed.
 */
public fun runAfterDelay(delay: Duration, runnable: Runnable): Unit {
    val worker = Thread({ sleepThenRun(delay, runnable) }, "puppet-app-exit")
    worker.isDaemon = true
    worker.start()
}

private fun sleepThenRun(delay: Duration, runnable: Runnable) {
    try {
        Thread.sleep(delay.inWholeMilliseconds)
    } catch (interrupted: InterruptedException) {
        Thread.currentThread().interrupt()
    }
    // Runs even when the sleep was interrupted, just sooner.
    runnable.run()
}
