/*
 * Runs a data search as a JavaFX Task over a table list built once from the request. Each table
 * result that has matches or an error goes to the callback on the JavaFX thread. Progress and
 * messages go through the Task's update methods. Cancellation is checked between tables and
 * between poll cycles. Parallel runs track each open QueryExecutor so queries still running can be
 * aborted when the collection loop ends.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.schema.Connector
import com.alravia.dbschema.schema.Project
import javafx.application.Platform
import javafx.concurrent.Task
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorCompletionService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Search across one or more schema tables. When the driver URL does not require sequential access
 * and there are multiple tables, runs tables in parallel; otherwise runs sequentially.
 */
class SearchTask(
    private val project: Project,
    private val connector: Connector,
    private val request: SearchRequest,
    private val callback: (SearchTableSummary) -> Unit,
) : Task<Unit>() {

    /**
     * Computed during construction, so the table count is fixed before call() runs.
     */
    private val tables: List<AbstractTable> = TableSearcher.listTables(project, request)

    override fun call() = runSearch()

    protected fun runSearch() {
        Thread.currentThread().name = "DbSchema: Search Data"
        val total = tables.size
        // A null driverUrl counts as allowing parallel access. A single table always runs
        // sequentially: total = 1 gives concurrent = false.
        val concurrent = connector.driverUrl?.requiresSequentialAccess() != true && total > 1
        if (concurrent) {
            searchConcurrently(total)
        } else {
            searchSequentially(total)
        }
    }

    private fun searchSequentially(total: Int) {
        // One executor serves every table, and the finally block marks it done and closes it even
        // on cancellation or an exception.
        val envoy = connector.startEnvoy("DB Search")
        try {
            for ((index, table) in tables.withIndex()) {
                if (isCancelled) break
                updateMessage("Searching ${table.nameWithSchemaName}… ($index/$total)")
                updateProgress(index.toLong(), total.toLong())
                val result = TableSearcher.searchEntity(envoy, table as Entity, request)
                publishResult(result)
            }
            if (!isCancelled) updateProgress(total.toLong(), total.toLong())
        } finally {
            envoy.markDone()
            envoy.close()
            updateMessage(if (isCancelled) "Search cancelled" else "Search complete")
        }
    }

    /**
     * Executors currently open in pool threads; the concurrent cleanup reads this list to abort
     * their queries. Copy-on-write lets workers add and remove entries while the cleanup iterates.
     */
    private val activeEnvoys = CopyOnWriteArrayList<QueryExecutor>()

    private fun searchConcurrently(total: Int) {
        // Pool size is capped at ten: 4 tables give 4 threads, 25 tables give 10.
        val maxThreads = minOf(10, total)
        val executor = Executors.newFixedThreadPool(maxThreads)
        val completionService = ExecutorCompletionService<SearchTableResult>(executor)
        val futures = mutableListOf<Future<SearchTableResult>>()
        val completed = AtomicInteger(0)
        try {
            for (table in tables) {
                if (isCancelled) break
                futures.add(completionService.submit(createSearchTask(table)))
            }
            // Keep polling until every submitted future has been received; empty polls do not count.
            var received = 0
            while (received < futures.size && !isCancelled) {
                val future = try {
                    // The 100 ms timeout lets the loop recheck isCancelled instead of blocking on
                    // one slow table.
                    completionService.poll(100, TimeUnit.MILLISECONDS)
                } catch (e: InterruptedException) {
                    // Restores the interrupt flag before leaving the loop, so it stays visible
                    // after the wait is abandoned.
                    Thread.currentThread().interrupt()
                    break
                }
                if (future == null) continue
                received++
                val done = completed.incrementAndGet()
                updateProgress(done.toLong(), total.toLong())
                updateMessage("Searching… ($done/$total)")
                // searchTable turns Exceptions into error results, so those reach publishResult.
                // Futures that were cancelled or failed otherwise are skipped without a report.
                try {
                    val result = future.get()
                    publishResult(result)
                } catch (_: CancellationException) {
                } catch (_: ExecutionException) {
                }
            }
            if (!isCancelled) updateProgress(total.toLong(), total.toLong())
        } finally {
            // Cancels unfinished futures with interruption, then aborts queries on executors still
            // registered while ignoring abort failures, then stops the pool.
            futures.forEach { it.cancel(true) }
            activeEnvoys.forEach { envoy -> runCatching { envoy.abort() } }
            executor.shutdownNow()
            updateMessage(if (isCancelled) "Search cancelled" else "Search complete")
        }
    }

    private fun createSearchTask(table: AbstractTable) : Callable<SearchTableResult>{
        return Callable {
            searchTable(table)
        }
    }

    private fun publishResult(result: SearchTableResult) {
        // Tables with no matches and no error produce no summary.
        if (result.error != null || result.matchCount > 0) {
            if (!isCancelled) {
                val summary = SearchTableSummary(result.qualifiedTableName, result.matchCount, result, result.error != null, result.error)
                // Delivered through Platform.runLater, so the callback runs on the JavaFX
                // application thread.
                Platform.runLater { deliverSummary(summary) }
            }
        }
    }

    private fun searchTable(table: AbstractTable): SearchTableResult {
        val schemaName = table.schema.name
        val qualifiedTableName = table.nameWithSchemaName
        var envoy: QueryExecutor? = null
        try {
            envoy = connector.startEnvoy("DB Search")
            // Registered before the query so the concurrent cleanup can abort it; the finally
            // block removes and closes it once the search ends.
            activeEnvoys.add(envoy)
            return TableSearcher.searchEntity(envoy, table as Entity, request)
        }
        catch (e: Exception) {
            // Any exception becomes a result with zero matches and empty rows, so one failing
            // table doesn't stop the others. The error text is the exception message, or the class
            // name when the message is null.
            return SearchTableResult(schemaName, table.name, qualifiedTableName, 0, ExportTask(), false, e.message ?: ClassNames.nameOf(e.javaClass))
        } finally {
            if (envoy != null) {
                activeEnvoys.remove(envoy)
                envoy.close()
            }
        }
    }

    /**
     * Runs on the JavaFX thread via publishResult.
     */
    private fun deliverSummary(summary: SearchTableSummary) {
        callback(summary)
    }

}
