package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.schema.Connector
import javafx.application.Platform
import javafx.concurrent.Task

/**
 * The load that [LoadScheduler] runs: reads the page of rows of one browsed table ([context]) with the
 * SELECT of [buildSelect], on a session of [connector], and for the children and table_and_children
 * scopes the child tables opened from it, each with its own children. Each table turns DONE once its
 * rows are read, FAILED when its SELECT fails; a cancelled task stops before the next table.
 */
class LoadTask(
    val workspace: Workspace,
    val table: AttributeTable,
    val context: BrowseContext,
    private val scope: TableScope,
    private val connector: Connector
) : Task<Unit>() {

    override fun call() {
        val session = connector.startEnvoy("browse")
        try {
            load(session, context, scope)
        } finally {
            session.close()
        }
    }

    /** Shows the rows read so far in the table while the load goes on. */
    fun refresh() {
        table.refresh()
    }

    private fun load(session: QueryExecutor, browseContext: BrowseContext, scope: TableScope) {
        if (isCancelled) return
        if (scope != TableScope.children) {
            val dbId = browseContext.model.unit().dbId
            val query = buildSelect(browseContext, dbId)
            // A page the database could not skip to (no OFFSET) is skipped while the rows are read.
            browseContext.setOffset(if (query.paged || !Dbms.get(dbId).useLimit.value()) 0 else browseContext.pageIndex() * browseContext.pageSize())
            browseContext.setMaxRows(browseContext.pageSize())
            try {
                session.executeSelect(query.sql, *query.params.map { it.value }.toTypedArray()).use { statement ->
                    statement.executeQuery().use { rs -> browseContext.fill(session.connection(), rs) }
                }
            } catch (e: Exception) {
                Platform.runLater { browseContext.setLoadState(LoadState.FAILED, TableScope.table) }
                throw e
            }
            // After the rows, which reach the shown list on the FX thread too.
            Platform.runLater { browseContext.setLoadState(LoadState.DONE, TableScope.table) }
        }
        if (scope != TableScope.table) {
            for (child in browseContext.model.children) load(session, child.context(), TableScope.table_and_children)
        }
    }
}
