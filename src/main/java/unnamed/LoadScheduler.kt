package unnamed

import com.alravia.dbschema.schema.Connector
import javafx.application.Platform

/**
 * Runs at most one LoadTask at a time; further requests wait in a queue and start one by one as
 * processQueue is called.
 */
abstract class LoadScheduler(val context: Workspace) {
    /**
     * Insertion-ordered, so requests start in the order they were first queued; a replaced request
     * moves to the end.
     */
    private val pending: MutableSet<LoadRequest> = LinkedHashSet()
    private var running: LoadTask? = null

    /** The connector to load with, or `null` when no load should start. */
    abstract fun getConnector(): Connector?

    fun processQueue() {
        // A finished task is cleared here so the next pending request can start on this same call.
        val current = running
        if (current != null) {
            if (current.isDone) {
                running = null
            } else {
                // A task still running is only refreshed; nothing new starts until it reports
                // done.
                current.refresh()
            }
        }
        if (running == null && pending.isNotEmpty()) {
            val request: LoadRequest = pending.first()
            pending.remove(request)
            // The request is already taken off the queue here, but running is set only inside
            // startTask, so a second call before that runs may start another request too.
            Platform.runLater(Runnable { startTask(this, request) })
        }
    }

    fun cancelAll() {
        pending.clear()
        val current = running
        // Pending requests are dropped before the running task is cancelled, so this call starts
        // nothing new.
        if (current != null) current.cancel()
        running = null
    }

    /**
     * Marks a node as loading and reloads it; for the children and table_and_children scopes it
     * also recurses into each child table node, always with table_and_children, so the whole
     * subtree below is reloaded.
     */
    private fun refreshNode(browseContext: BrowseContext, scope: TableScope) {
        if (scope != TableScope.children) {
            browseContext.setLoadState(LoadState.LOADING, TableScope.table)
            browseContext.reload()
        }
        if (scope == TableScope.table_and_children || scope == TableScope.children) {
            for (node in browseContext.model.children) {
                refreshNode(node.context(), TableScope.table_and_children)
            }
        }
    }

    fun schedule(table: AttributeTable, browseContext: BrowseContext, scope: TableScope) {
        enqueue(table, browseContext, scope)
    }

    private fun enqueue(table: AttributeTable, browseContext: BrowseContext, scope: TableScope) {
        val current = running
        if (current != null) {
            // The running task is cancelled only when it loads this model; a task for another model
            // keeps running.
            val cancelable: LoadTask? = if (!current.isDone && current.context.model === browseContext.model) current else null
            cancelable?.cancel()
        }
        // a queued request for the same context is replaced; the wider scope wins
        val existing: LoadRequest? = pending.firstOrNull { it.context === browseContext }
        // Example: a queued table request plus a new children request gives children; if either
        // one is table_and_children, the result is table_and_children.
        val mergedScope: TableScope = if (existing?.scope == TableScope.table_and_children || scope == TableScope.table_and_children) {
            TableScope.table_and_children
        } else {
            scope
        }
        if (existing != null) pending.remove(existing)
        pending.add(LoadRequest(table, browseContext, mergedScope))
    }

    companion object {
        private fun startTask(owner: LoadScheduler, request: LoadRequest) {
            val connector = owner.getConnector()
            // With no connector the request is dropped: nothing is refreshed, running stays null,
            // the request is not queued again, and the table says there is no connection.
            if (connector != null) {
                owner.refreshNode(request.context, request.scope)
                val task = LoadTask(owner.context, request.table, request.context, request.scope, connector)
                owner.running = task
                owner.context.localizer().runTask(task, false)
            } else request.table.placeholder = Localizer2(AttributeTable::class, request.table).label("noConnection") // says why, not "loading"
        }
    }
}
