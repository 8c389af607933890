package unnamed

import java.util.concurrent.CountDownLatch

/** Counts a [latch] down when invoked. */
class LatchCountDown(private val latch: CountDownLatch) : () -> Unit {
    /**
     * Each invocation lowers the count by one; extra calls at zero do nothing.
     */
    override fun invoke() = latch.countDown()
}
