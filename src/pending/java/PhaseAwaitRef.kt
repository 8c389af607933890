package unnamed

/**
 * Function value over GestureWaiter.awaitPhaseInNestedLoop, which takes the given phase wait as
 * its argument.
 */
object PhaseAwaitRef : (PhaseWait) -> Unit  {
    fun awaitPhaseInNestedLoop2(waiter: PhaseWait): Unit = GestureWaiter.awaitPhaseInNestedLoop(waiter)
    override fun invoke(p1: PhaseWait): Unit =awaitPhaseInNestedLoop2(p1)
}
