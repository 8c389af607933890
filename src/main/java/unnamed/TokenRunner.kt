package unnamed

/**
 * Wraps the pane's engine for one run: a run requested after a newer run began is skipped, and a run still in
 * flight is recorded on the pane so it can be stopped.
 */
internal class TokenRunner(
    private val owner: SourceEditorPane,
    private val runId: Int
) : DataSourceEngine {
    private val delegate = owner.engine

    override fun hasPending(): Boolean = delegate.hasPending()

    override fun settings(): Boolean = delegate.settings()

    override fun fetch(
        source: BiDataSource,
        query: FetchState,
        pos: Int
    ): Alignment? = delegate.fetch(source, query, pos)

    override fun query(
        source: BiDataSource,
        query: FetchState,
        pos: Int,
        callback: (Alignment) -> Unit
    ): Lifecycle {
        // A newer run has begun
        if (runId != owner.runCounter) return Lifecycle.PROVIDER.current()

        // A handle is recorded only for a run still in flight: a synchronous one settled before
        // its handle returned, so a stop has nothing left to cancel
        var settled = false
        // The callback may run before engine.run returns; settled records that case.
        val handle = owner.engine.query(source, query, pos) {
            settled = true
            callback(it)
        }
        // Recording the handle lets a later stop or execute reach the running engine call through
        // activeRun.
        if (!settled) owner.activeRun = ActiveRun(source, handle)

        return handle
    }

    override fun itemsOf(source: BiDataSource): List<*> = delegate.itemsOf(source)

    override fun release(source: BiDataSource) = delegate.release(source)

    override fun markDirty(source: BiDataSource, commit: Boolean) = delegate.markDirty(source, commit)
}
