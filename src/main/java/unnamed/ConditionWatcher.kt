package unnamed

/**
 * Waits for a condition to hold by checking it on every frame of [ticks], within the call's deadline.
 * A condition already true when the wait begins answers at once without subscribing to the frames.
 */
class ConditionWatcher(
    private val ticks: FrameSource,
    private val onTick: (Waiter) -> Unit,
) {
    /**
     * Answers `true` as soon as [condition] holds, checking it first and then on every frame. Answers
     * `false` once [deadline] is finished or has no time left. The `label` names what the wait is for.
     */
    fun waitUntil(deadline: CallDeadline, label: String, condition: () -> Boolean): Boolean {
        if (condition()) {
            return true
        }
        // The zero and the label only identify this latch; the result starts as false.
        val latch = CompletionLatch(InstantStep(0, label))
        // Subscribes after the first check, so a condition already true never touches the frame
        // source.
        val subscription = ticks.subscribe { checkTick(condition, latch, deadline, it) }
        try {
            // Blocks until the deadline ends; onTick lets the caller wire the latch into that
            // wait.
            deadline.track { onTick(latch) }
        } finally {
            // Cancelled even when tracking throws, so frames stop calling checkTick after the
            // wait.
            subscription.cancel()
        }
        return latch.result
    }

    private fun checkTick(condition: () -> Boolean, latch: CompletionLatch, deadline: CallDeadline, it: Long) {
        if (condition()) {
            latch.complete(true)
        } else if (deadline.isFinished || deadline.remaining().isZero) {
            latch.complete(false)
        }
    }
}
