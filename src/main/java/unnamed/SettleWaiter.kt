package unnamed

import java.time.Duration
import javafx.application.Platform
import javafx.scene.shape.Rectangle

/**
 * Waits until [settleWindow] has passed since the first frame seen after the wait began.
 * [waitUntilSettled] takes what to do when that happens; [waitForSettle] blocks the JavaFX thread in a
 * nested event loop until then.
 */
class SettleWaiter(
    private val ticks: FrameSource,
    private val settleWindow: Duration,
) {
    companion object Defaults {
        val defaultWindow: Duration = Duration.ofMillis(100)
    }

    /**
     * Runs [onSettled] once, on the first frame at least [settleWindow] after the first frame seen,
     * and then stops listening to frames.
     */
    fun waitUntilSettled(onSettled: () -> Unit) {
        var last: Long? = null
        var fired = false
        lateinit var subscription: Subscription
        // Assigned before any frame arrives, since the callback reads it to cancel itself.
        subscription = ticks.subscribe { now ->
            val previous = last ?: now.also { last = it }
            // With the 100 ms default, a first frame at 0 ns settles on the first frame at or
            // after 100000000 ns.
            if (!fired && now - previous >= settleWindow.toNanos()) {
                // Set before cancel, so a frame delivered during cancellation cannot run onSettled
                // a second time.
                fired = true
                subscription.cancel()
                onSettled()
            }
        }
    }

    /**
     * Blocks in a nested event loop until [waitUntilSettled] reports settled, then pulses the screen once.
     * It has to be called where a nested event loop can start.
     */
    fun waitForSettle() {
        // Fails fast with a reason, since entering a nested loop from a pulse or off the JavaFX
        // thread would fail less clearly.
        check(Platform.canStartNestedEventLoop()) {
            "a session waits for the screen to settle in a nested event loop, which cannot start from here: " +
                    "it has to run from an event handler or a Platform.runLater runnable, never during a pulse"
        }
        val loopFinished = Object()
        // Registered before entering the loop, because enterNestedEventLoop blocks until the
        // matching exit.
        waitUntilSettled { Platform.exitNestedEventLoop(loopFinished, null) }
        Platform.enterNestedEventLoop(loopFinished)
        // Runs after the loop exits, so the extra render follows the settled state.
        pulseScreen()
    }

    /** Snapshots a detached node so the toolkit renders one more time. */
    private fun pulseScreen() {
        // A null parameter and null image make snapshot use default settings and allocate a new
        // image.
        Rectangle(1.0, 1.0).snapshot(null, null)
    }

}
