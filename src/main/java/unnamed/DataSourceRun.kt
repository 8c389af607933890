package unnamed

import java.util.concurrent.CancellationException

/**
 * Resolution state of one run of a [RunKey]. The run reports its completion to listeners
 * and can be stopped before it finishes.
 */
internal class DataSourceRun(
    private val owner: QueryCache,
    private val key: RunKey,
) : Lifecycle {
    /**
     * Null until the run finishes; once set it never changes, because complete ignores every later
     * call.
     */
    var result: Alignment? = null
        private set
    private val listeners = mutableListOf<(Alignment) -> Unit>()
    var onCancel: (() -> Unit)? = null
    val isDone get() = result != null
    val isFailed get() = result is RunFailure
    val isCancelled get() = (result as? RunFailure)?.error is CancellationException

    /** Stops this run unless it has already finished, completing it with a cancellation. */
    override fun start() {
        // A finished run keeps its result, so stopping it has no effect.
        if (isDone) return
        onCancel?.invoke()
        complete(
            RunFailure(
                CancellationException("the run of data source '${key.source.displayName}' was stopped")
            )
        )
    }

    /** Stops an unfinished run that the owner no longer has registered for its key. */
    override fun stop() {
        // The run registered for this key in the owner's entries is left running, as is one that
        // already finished.
        if (isDone || owner.entries[key] === this) return
        onCancel?.invoke()
        complete(Center)
    }

    /**
     * Registers to be notified when this run reaches the [complete] state. If it has already finished,
     * the lambda is executed immediately.
     */
    fun addListener(function: (Alignment) -> Unit) {
        // On a finished run the listener runs at once and is never stored, so it runs exactly
        // once.
        result?.let { function(it) } ?: listeners.add(function)
    }

    fun complete(d: Alignment) {
        if (result != null) return
        result = d
        // Listeners are copied and cleared before any runs, so one that adds a listener neither
        // changes this loop nor is kept.
        val toNotify = listeners.toList()  // safe copy before clearing
        listeners.clear()
        toNotify.forEach { it(d) }
    }
}
