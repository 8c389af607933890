package unnamed

import java.util.concurrent.CountDownLatch

/**
 * Prints [message] to [System.err] when [direct]. Otherwise hands a count-down of a fresh
 * [CountDownLatch] to [withHook], reports the message and passes the latch to [awaitLatch].
 */
fun runWithLatch(
    direct: Boolean,
    message: String,
    withHook: (() -> Unit) -> Unit,
    report: (log: String) -> Unit,
    awaitLatch: (CountDownLatch) -> Unit,
) {
    if (direct) {
        System.err.println(message)
        return
    }

    // A count of one, so a single call of the hook releases the waiter.
    val latch = CountDownLatch(1)
    // The hook is handed over before the report, so it exists by the time the message is reported.
    withHook(LatchCountDownHook(latch))
    report(message)
    awaitLatch(latch)
}
