/*
 * A one-shot gate: the first reset() releases every waiting or later awaitFor() caller, and
 * further resets change nothing.
 */
package unnamed

import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class CountDownReadyLatch : PollableWaiter {
    private val latch = CountDownLatch(1)
    override fun reset() {
        latch.countDown()
    }
    /**
     * The duration is cut to whole milliseconds; true means reset() has already happened.
     */
    override fun awaitFor(duration: Duration): Boolean {
        return latch.await(duration.toMillis(), TimeUnit.MILLISECONDS)
    }
}
