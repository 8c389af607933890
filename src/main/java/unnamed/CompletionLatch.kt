package unnamed

/**
 * A [Waiter] that is done once [complete] sets its result; an action given to [whenDone] runs then,
 * or at once when it is already done. Only the first completion counts.
 */
internal class CompletionLatch(private val source: TimedValue) : Waiter {
    var result = false
        private set

    /**
     * Kept separate from result, because false is both the initial and a valid completed result.
     */
    private var done = false
    private var callback: Function0<*>? = null

    override fun isDone() = done

    override fun whenDone(action: Function0<*>) {
        if (isDone()) {
            action()
        } else {
            // Only one callback is kept; a later whenDone before completion replaces the earlier
            // one.
            callback = action
        }
    }

    fun complete(value: Boolean) {
        if (isDone()) {
            return
        }
        result = value
        done = true
        // Runs only on the first completion, since later calls return early.
        callback?.let { it()}
    }
}
