package unnamed

internal class DashboardLoader(
    private val dashboard: Dashboard,
    private val output: QueryCache,
    private val inlineValues: Boolean,
    private val loadChildren: Boolean,
    private val hooks: Planner,
) {
    // a copies source is walked like a container only when children load and the planner is ready
    private val expandNested = loadChildren && hooks.isReady

    // a load walks the dashboard once
    private var started = false

    // stopped: running batches still finish, but their results are no longer delivered
    private var stopped = false

    // batches still running, plus one for the walk itself
    private var depth = 0

    /**
     * One call per loader; a second call throws.
     */
    fun load() {
        check(!started) { "the load of dashboard '${dashboard.name}' started already, and a load walks the dashboard once" }
        started = true

        // The walk holds one count itself so batches finishing during the walk cannot reach zero
        // early.
        depth++
        walkContainer(dashboard.filters, null, null)
        finishOne()
    }

    fun stop() {
        stopped = true
    }

    private fun walkContainer(mp: ContainerComponent,  mk: ScopeNode?, mx: ScopeChain?) {
        // With children off, the copies source runs and its rows become copies.
        if (mp is CopiesLimitedItem && !loadChildren) return walkSourceNoRows(mp, mk, mx)
        // With the planner ready, the copies source is handled as a container row.
        if (mp is CopiesLimitedItem && expandNested) return walkSource(mp, mk, mx)

        // skip a subtree that has nothing to load
        if (!hasRunnable(mp)) return

        val mu = mp.binding
        // A container without its own source walks its children under the unchanged scope.
        if (mu == null) return walkChildren(mp, mk, mx)

        runContainerSource(mu, mp, mk, mx, onResults = { }, onFailure = { })
    }

    private fun walkChildren(mp: ContainerComponent,  mk: ScopeNode?, mx: ScopeChain?) {
        for (ng in mp.chartKind) {
            if (ng is ContainerComponent) walkContainer(ng, mk, mx)
            else if (ng is ChartComponent && hooks.accepts(ng, mk)) {
                walkLeaf(ng, mk, mx)
            }
        }
    }

    // a copies source whose own result becomes the row its children are walked under
    private fun walkSource(nb: CopiesLimitedItem, mk: ScopeNode?, mx: ScopeChain?) {
        if (!hooks.accepts(nb, mk)) return

        val mu = nb.binding
        if (mu == null) {
            hooks.complete(nb, mk, Idle)
            return walkChildren(nb, mk, mx)
        }

        runContainerSource(mu, nb, mk, mx, onResults = { hooks.applyWith(nb, mk, it) }, onFailure = { hooks.complete(nb, mk, it) })
    }

    // a copies source whose rows are expanded into copies, each walked under its own row
    private fun walkSourceNoRows(nb: CopiesLimitedItem, mk: ScopeNode?, mx: ScopeChain?) {
        if (!hooks.accepts(nb, mk)) return

        val mu = nb.binding
        if (mu == null) return hooks.complete(nb, mk, Idle)

        runWithSource(mu, nb, mx, onStart = { }, onResults = { kind ->
            expandRows(nb, mk, mu, kind, mx)
        }, onFailure = { hooks.complete(nb, mk, it) })
    }

    private fun expandRows(nb: CopiesLimitedItem, mk: ScopeNode?, mu: BiDataSource, kind: Kind, mx: ScopeChain?) {
        val copies = ArrayList<ScopeNode>()
        // no more copies than the source's limit
        val rows = minOf(kind.rowCount, nb.limit)
        for (i in 0 until rows) copies += ScopeNode(mk, nb, i, readRow(kind, i))
        hooks.layout(nb, mk, copies, mu, kind.rowCount)

        // Children walk only after layout received every copy.
        copies.forEach { copy ->
            walkChildren(nb, copy, ScopeChain(mx, nb, RowSetResult(copy.info)))
        }
    }

    // whether the subtree holds anything to load
    private fun hasRunnable(mp: ContainerComponent): Boolean = mp.chartKind.any {
        // Must match the cases walkContainer actually loads, or subtrees are wrongly skipped.
        it is ChartComponent ||
            (it is CopiesLimitedItem && (!loadChildren || expandNested)) ||
            (it is ContainerComponent && hasRunnable(it))
    }

    private fun walkLeaf(mh: ChartComponent, mk: ScopeNode?, mx: ScopeChain?) {
        val statement = mh.binding
        if (statement == null) return hooks.complete(mh, mk, Idle)

        runWithSource(statement, mh, mx, onStart = { hooks.apply(mh, mk) }, onResults = {
            hooks.applyWith(mh, mk, it)
        }, onFailure = { hooks.complete(mh, mk, it) })
    }

    // runs a container's own source, then walks its children under the returned row or the failure
    private fun runContainerSource(
        mu: BiDataSource,
        mp: ContainerComponent,
        mk: ScopeNode?,
        mx: ScopeChain?,
        onResults: (Kind) -> Unit,
        onFailure: (LoadStatus) -> Unit,
    ) {
        runWithSource(mu, mp, mx, onStart = { }, onResults = { kind ->
            onResults(kind)
            walkChildren(mp, mk, ScopeChain(mx, mp, RowSetResult(readFirstRow(kind))))
        }, onFailure = { status ->
            onFailure(status)
            walkChildren(mp, mk, ScopeChain(mx, mp, CompletionMapper.toState(status)))
        })
    }

    private fun runWithSource(
        mu: BiDataSource,
        ng: DashboardComponent,
        mx: ScopeChain?,
        onStart: () -> Unit,
        onResults: (Kind) -> Unit,
        onFailure: (LoadStatus) -> Unit,
    ) {
        val s = renderSql(mu, onFailure) ?: return

        // A reference or a bind error fails the component without running any batch.
        when (val lq = LoadLauncher.runQuery(mu, s, keyResolverFor(ng, mx), inlineValues)) {
            is LoadedState -> onFailure(TableResult(lq))
            is LoadingState -> onFailure(SourceResult(lq))
            is FetchState -> {
                onStart()
                executeBatch(mu, lq, mu.position) { mb ->
                    when (mb) {
                        is SuccessResult -> onResults(mb.result)
                        is RunFailure -> onFailure(ErrorResult(mb.error))
                        // An idle completion never reaches here, since finishBatch returns before
                        // delivering it.
                        Center -> Unit
                    }
                }
            }
        }
    }

    private fun renderSql(mu: BiDataSource, function: (LoadStatus) -> Unit): String? {
        // only SQL and builder sources have a query to run
        if (mu.sourceType != EditorMode.SQL && mu.sourceType != EditorMode.BUILDER) {
            function(NodeResult(mu.sourceType))
            return null
        }

        val s = queryTextOf(mu)
        if (s == null) {
            // A builder without query text is pending; an SQL source without text reports the
            // source.
            val outcome = if (mu.sourceType == EditorMode.BUILDER) Pending else ScopeResult(mu)
            function(outcome)
        }
        return s
    }

    // the batch counts as running until its completion arrives
    private fun executeBatch(mu: BiDataSource,  lr: FetchState,  i: Int, function: (Alignment) -> Unit) {
        // Each batch adds one count, removed by finishBatch when a result or failure arrives.
        depth++
        output.run(mu, lr, i) { finishBatch(function, it) }
    }

    // once all work is done and the load was not stopped, the planner is reset
    private fun finishOne() {
        depth--
        if (depth == 0 && !stopped) hooks.reset()
    }

    private fun keyResolverFor(
        ng: DashboardComponent,
        mx: ScopeChain?,
    ): ReferenceResolver = ReferenceResolver.forQuery(ng) { findScope(mx, it) }

    private fun finishBatch(function: (Alignment) -> Unit, mb: Alignment) {
        // an idle completion delivers nothing and leaves the count as it is
        if (mb == Center) return
        // After stop the result is dropped but the count still falls.
        if (!stopped) function(mb)
        finishOne()
    }

    private fun findScope(mx: ScopeChain?, mp: ContainerComponent): CompletionState =
        mx?.findScope(mp) ?: error("container '${mp.name}' is asked for its row before its source ran")
}
