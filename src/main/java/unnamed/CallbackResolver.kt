/*
 * Acts as an EditContext that passes every call to the pane's executor. The exception is query,
 * which also stores the returned handle on the item list when the callback has not run by the time
 * the executor's query returns.
 */
package unnamed

class CallbackResolver internal constructor(
    private val owner: DataSourcesPane,
    private val listener: ItemList,
) : EditContext {

    private val delegate = owner.executor

    override fun hasPending(): Boolean = delegate.hasPending()

    override fun settings(): Boolean = delegate.settings()

    override fun query(
        source: DataSource,
        query: QueryResult,
        pos: Int,
        callback: (Alignment) -> Unit,
    ): Lifecycle {
        // The flag is set only if the executor calls back inside its own query call. In that case
        // no handle is kept; otherwise the returned handle is stored in the listener's settings.
        var handled = false
        val handle = owner.executor.query(source, query, pos) {
            handled = true
            callback(it)
        }
        if (!handled) listener.settings = handle
        return handle
    }

    override fun fetch(
        source: DataSource,
        query: QueryResult,
        pos: Int,
    ): Alignment? = delegate.fetch(source, query, pos)

    override fun itemsOf(source: DataSource): List<*> = delegate.itemsOf(source)

    override fun release(source: DataSource) = delegate.release(source)

    override fun markDirty(source: DataSource, commit: Boolean) = delegate.markDirty(source, commit)
}
