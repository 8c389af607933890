package unnamed

/** EngineApi implementation delegating to the engine's own coordinator;
 *  reconnect is allowed only for the duration of the run. */
internal class EngineFacade(private val engine: DashboardCanvas) : EngineApi {
    /**
     * Busy state comes from the connector provider, not from this facade.
     */
    override val isRunning: Boolean get() = engine.connectorProvider.isBusy()
    override fun runGuarded(
        mu: DataSource,
        lr: QueryResult,
        i: Int,
        function: Function1<Any?, Unit>,
    ): Lifecycle {
        // The finally block closes the reconnect window even when the guarded run throws.
        engine.reconnectAllowed = true
        return try {
            engine.updateQueue.runGuarded(mu, lr, i, function)
        } finally {
            engine.reconnectAllowed = false
        }
    }

    override fun planFor(mu: DataSource, lr: QueryResult, i: Int): Alignment =
        engine.updateQueue.planFor(mu, lr, i)

    override fun fetchRows(mu: DataSource): List<*> = engine.updateQueue.fetchRows(mu)
    override fun discard(mu: DataSource) = engine.updateQueue.discard(mu)
    override fun updateState(mu: DataSource, z: Boolean) {
        // Ordered so updateState always runs; a pending refresh is never cleared by a false
        // result.
        engine.refreshPending = engine.updateQueue.updateState(mu, z) || engine.refreshPending
    }
}
