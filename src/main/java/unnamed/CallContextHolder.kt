package unnamed

class CallContextHolder(private val runner: (CallDeadline) -> Unit) {

    private val current: ThreadLocal<CallDeadline?> = ThreadLocal()

    fun getCurrent(): CallDeadline? {
        return current.get()
    }

    // Records the call's context on the calling thread, runs the call, and forgets it again. The
    // previous value goes back instead of coming down, so a call running inside a call leaves the
    // outer one's context in place.
    fun runWithin(callDeadline: CallDeadline, call: () -> Any?): Any? {
        val prior = current.get()
        current.set(callDeadline)
        return try {
            // The runner sees the context before the call starts, with the call's context already
            // set on this thread.
            runner(callDeadline)
            call()
        } finally {
            // Removing instead of storing null keeps the thread-local map from holding an entry on
            // pooled threads.
            if (prior == null) current.remove() else current.set(prior)
        }
    }
}
