package unnamed

/**
 * The close triggers of the windows (welcome window, main window), installed when the window closes. A trigger is
 * handed to its handler only while a support channel is open (technical support or the output logs); the handling
 * then waits in the queue for the close debouncer, which runs it once the closes have settled.
 */
object CloseTriggers {
    private val pending = ArrayList<Pair<CloseTrigger, (CloseTrigger) -> Unit>>()

    fun register(
        trigger: CloseTrigger,
        handler: (CloseTrigger) -> Unit,
        technicalEnabled: () -> Boolean,
        outputAvailable: () -> Boolean,
        debounce: () -> Unit,
    ) {
        if (!technicalEnabled() && !outputAvailable()) return
        synchronized(pending) { pending.add(trigger to handler) }
        debounce()
    }

    /** Hands each queued trigger to its handler, oldest first, and empties the queue. */
    fun drain() {
        val queued = synchronized(pending) { ArrayList(pending).also { pending.clear() } }
        queued.forEach { (trigger, handler) -> handler(trigger) }
    }
}
