package unnamed

import javafx.application.Platform

/**
 * Whether [waitForGesture] may park on the wait: it may only for an [InstantStep] whose
 * [InstantStep.to] is set.
 */
fun NumericSample.canWaitFor(): Boolean = hasPulseWait()

/**
 * Spins a nested event loop on the FX thread until this wait is done, so that the pulses keep
 * running while the gesture waits; returns at once for a wait that is already done. A nested
 * event loop cannot start during a pulse, so this has to run from an event handler or a
 * Platform.runLater runnable.
 */
fun waitForGesture(wait: Waiter) {
    // The check runs before the done test, so a call from inside a pulse fails even for a wait
    // that is already done.
    check(Platform.canStartNestedEventLoop()) {
        "a gesture waits for its pulses in a nested event loop, which cannot start from " +
            "here: it has to run from an event handler or a Platform.runLater runnable, " +
            "never during a pulse"
    }
    if (wait.isDone) return
    // The released flag makes the resume idempotent: a wait that reports done more than once
    // still exits the loop only once.
    val key = Object()
    var released = false
    fun resume() {
        if (!released) {
            released = true
            // The same key as the enter call ties this exit to this loop; the null is what
            // enterNestedEventLoop returns, and that result is ignored.
            Platform.exitNestedEventLoop(key, null)
        }
    }
    // The loop ends when the wait is done.
    wait.whenDone(::resume)
    // Blocks here, while events and pulses keep being processed, until resume exits the loop for
    // this key.
    Platform.enterNestedEventLoop(key)
}

/**
 * Whether this is an [InstantStep] whose [InstantStep.to] is set.
 */
private fun NumericSample.hasPulseWait(): Boolean = (this as? InstantStep)?.to == true
