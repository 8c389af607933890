package unnamed

/** EngineApi implementation delegating to the engine's own coordinator;
 *  reconnect is allowed only for the duration of the run. */
internal class EngineFacade(private val engine: DashboardCanvas) : EngineApi {
    /**
     * Busy state comes from the connector provider, not from this facade.
     */
    override fun hasPending(): Boolean = engine.connectorProvider.busy

    /** The dashboard's queries bind their values, as its DashboardLoader does. */
    override fun settings(): Boolean = false
    override fun query(
        mu: DataSource,
        lr: QueryResult,
        i: Int,
        function: (Alignment) -> Unit,
    ): Lifecycle {
        // The finally block closes the reconnect window even when the guarded run throws.
        engine.reconnectAllowed = true
        return try {
            engine.updateQueue.run(mu, lr, i, function)
        } finally {
            engine.reconnectAllowed = false
        }
    }

    override fun fetch(mu: DataSource, lr: QueryResult, i: Int): Alignment? =
        engine.updateQueue.peek(mu, lr, i)

    override fun itemsOf(mu: DataSource): List<*> = engine.updateQueue.runs(mu).orEmpty()
    override fun release(mu: DataSource) = engine.updateQueue.clear(mu)
    override fun markDirty(mu: DataSource, z: Boolean) {
        // Ordered so updateState always runs; a pending refresh is never cleared by a false
        // result.
        engine.refreshPending = engine.updateQueue.invalidate(mu, z) || engine.refreshPending
    }
}
