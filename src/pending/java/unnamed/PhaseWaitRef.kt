package unnamed

/**
 * Waits for the phase in a nested event loop, so the caller's thread keeps handling events.
 */
internal object PhaseWaitRef : (PhaseWait) -> Unit {
    override fun invoke(waiter: PhaseWait) = awaitPhase(waiter)

    private fun awaitPhase(phase: PhaseWait) {
        awaitPhaseInNestedLoop(phase)
    }
}
