package unnamed

/**
 * Runs the queries of data sources through the [envelope] and keeps their runs, so that callers asking for the same
 * run share it.
 */
internal class QueryCache(
    private val envelope: (QueryRequest, (Alignment) -> Unit) -> (() -> Unit)?,
) {

    /** The open runs by their key. */
    private val open = mutableMapOf<RunKey, DataSourceRun>()

    /** The open runs by their key. */
    val entries: Map<RunKey, DataSourceRun>
        get() = open

    /**
     * The rows of the last successful run of every data source.
     */
    private val runs = mutableMapOf<DataSource, List<Any?>>()

    /**
     * The actions invoked when a cancelled run is dropped from the cache.
     */
    private val callbacks = mutableListOf<() -> Unit>()

    /** The rows kept for the [source], or null if none are kept. */
    fun runs(source: DataSource): List<Any?>? = runs[source]

    /**
     * Starts the run of [result] for the [source] through the [envelope], or joins the run already open for the same
     * key; the [handler] is added to the run. The [assignments] are part of the key.
     * A successful outcome of a run that is still open and not done is kept in [runs].
     */
    fun run(source: DataSource, result: QueryResult, assignments: Int, handler: (Alignment) -> Unit): Lifecycle {
        // The SQL, wildcards and assignments are part of the key, so the same source with other
        // parameters gets a run of its own.
        val key = RunKey(source, result.query.sql, result.results, assignments)
        // A caller joining an open run is only added as a listener; no second request is sent.
        open[key]?.let {
            it.addListener(handler)
            return it
        }
        val run = DataSourceRun(this, key)
        // The run is registered before the envelope is called, so a response that arrives at once
        // still finds it by key.
        open[key] = run
        run.addListener(handler)
        run.onCancel =
            envelope(QueryRequest(source, result.query, assignments)) { response ->
                if (response is SuccessResult && open[key] === run && !run.isDone) {
                    runs[source] = rowsOf(response.result)
                }
                run.complete(response)
            }
        return run
    }

    /** The result of the open run of the [source] for this [result] and [assignments], or null if there is none. */
    fun peek(source: DataSource, result: QueryResult, assignments: Int): Alignment? =
        open[RunKey(source, result.query.sql, result.results, assignments)]?.result

    fun addCallback(callback: () -> Unit) {
        callbacks.add(callback)
    }

    /**
     * Drops the runs and the kept rows of the sources that are [at] the [source], and invokes the [callbacks] if a
     * cancelled run was dropped.
     */
    fun clear(source: DataSource) {
        var purged = false
        // The callbacks fire only when a dropped run had been cancelled.
        open.entries.removeIf { (key, run) -> (key.source at source).also { purged = purged || it && run.isCancelled } }
        runs.keys.removeIf { it at source }
        if (purged) notifyCallbacks()
    }

    /**
     * Drops the failed runs whose source is [related] to the [source]; with [failures] `false`, only those that are
     * not cancelled. Invokes the [callbacks] if a cancelled run was dropped.
     *
     * @return whether any run was dropped.
     */
    fun invalidate(source: DataSource, failures: Boolean): Boolean {
        var purged = false
        // Runs that succeeded are always kept; only failed ones are dropped.
        val invalidated = open.entries.removeIf { (key, run) ->
            val affected =
                run.isFailed && (failures || !run.isCancelled) && (key.source related source)
            purged = purged || (affected && run.isCancelled)
            affected
        }
        if (purged) notifyCallbacks()
        return invalidated
    }

    /** Invokes every one of the [callbacks] on a copy, since a callback may deregister itself. */
    private fun notifyCallbacks() {
        callbacks.toList().forEach { it() }
    }

    /** Drops every open run and all kept rows, and invokes the [callbacks] if a cancelled run was among them. */
    fun clear() {
        val withCancellableRun = open.values.any { it.isCancelled }
        open.clear()
        runs.clear()
        if (withCancellableRun) notifyCallbacks()
    }

}
