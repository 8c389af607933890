package unnamed

/**
 * Function value over waitForGesture, which takes the given phase wait as
 * its argument.
 */

object PhaseAwaitRef : (Waiter) -> Unit  {
    fun awaitPhaseInNestedLoop2(waiter: Waiter): Unit = waitForGesture(waiter)
    override fun invoke(p1: Waiter): Unit =awaitPhaseInNestedLoop2(p1)
}
