/*
 * Adapts waitForGesture into a (Waiter) -> Unit function, passing the waiter straight through.
 */
package unnamed

internal object PhaseWaitRef : (Waiter) -> Unit {
    override fun invoke(waiter: Waiter) = awaitPhase(waiter)

    private fun awaitPhase(phase: Waiter) {
        waitForGesture(phase)
    }
}
