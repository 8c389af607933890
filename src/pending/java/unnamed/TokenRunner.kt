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

    override fun isBusy(): Boolean = delegate.isBusy()

    override fun execute(
        source: BiDataSource,
        fetch: FetchState,
        position: Int
    ): Completion = delegate.execute(source, fetch, position)

    override fun run(
        source: BiDataSource,
        fetch: FetchState,
        position: Int,
        onDone: (Completion) -> Unit
    ): RunHandle {
        // A newer run has begun
        if (runId != owner.runCounter) return Lifecycle.PROVIDER.current()

        // A handle is recorded only for a run still in flight: a synchronous one settled before
        // its handle returned, so a stop has nothing left to cancel
        var settled = false
        // The callback may run before engine.run returns; settled records that case.
        val handle = owner.engine.run(source, fetch, position) {
            settled = true
            onDone(it)
        }
        // Recording the handle lets a later stop or execute reach the running engine call through
        // activeRun.
        if (!settled) owner.activeRun = ActiveRun(source, handle)

        return handle
    }

    override fun actionsFor(source: BiDataSource): List<Any> = delegate.actionsFor(source)

    override fun refresh(source: BiDataSource) = delegate.refresh(source)

    override fun finish(source: BiDataSource, succeeded: Boolean) = delegate.finish(source, succeeded)
}
