package unnamed

/**
 * Acts as an EditContext that forwards to the pane's executor. Its query answers at once with a
 * fetch instead of a queued request, calls back only for a SuccessResult or a RunFailure, and
 * records through matched whether any failure was seen.
 */
internal class FlaggedResolver(
    private val owner: DataSourcesPane,
) : EditContext {

    private val delegate = owner.executor

    /**
     * Becomes true on the first RunFailure and is never reset, so one instance reports on every
     * query it has served.
     */
    var matched: Boolean = false
        private set

    override fun hasPending(): Boolean = delegate.hasPending()

    override fun settings(): Boolean = delegate.settings()

    override fun query(
        source: DataSource,
        query: QueryResult,
        idx: Int,
        callback: (Alignment) -> Unit,
    ): Lifecycle {
        when (val result = owner.executor.fetch(source, query, idx)) {
            is SuccessResult -> callback(result)
            is RunFailure -> {
                matched = true
                callback(result)
            }

            // Center or no result invokes no callback.
            Center, null -> {}
        }
        // The callback, if any, has already run, so the current provider lifecycle is returned
        // rather than a handle for this query.
        return Lifecycle.PROVIDER.current()
    }

    override fun fetch(
        source: DataSource,
        output: QueryResult,
        pos: Int,
    ): Alignment? = delegate.fetch(source, output, pos)

    override fun itemsOf(source: DataSource): List<*> = delegate.itemsOf(source)

    override fun release(source: DataSource) = delegate.release(source)

    override fun markDirty(source: DataSource, commit: Boolean) = delegate.markDirty(source, commit)
}
