package unnamed

import java.util.concurrent.CountDownLatch

/** Counts the [latch] down when invoked. */
internal class LatchCountDownHook(private val latch: CountDownLatch) : () -> Unit {
    /**
     * Each invocation lowers the count by one; extra calls at zero do nothing.
     */
    override fun invoke() = latch.countDown()
}
