package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.schema.Connector
import java.util.concurrent.CancellationException
import javafx.concurrent.Task
import org.apache.logging.log4j.LogManager

/**
 * Runs a dashboard query off the UI thread and fills [dataset] with at most [maxRows] rows (the source's row limit).
 * The filled dataset goes to [onSuccess]; cancellation and failures go to [onFailure].
 */
internal class DashboardLoaderTask(
    private val connector: Connector,
    private val dashboard: BoundSql,
    private val maxRows: Int,
    private val dataset: ExportTask,
    private val onSuccess: (ExportTask) -> Unit,
    private val onFailure: (Throwable) -> Unit,
) : Task<ExportTask>() {
    /**
     * Started on construction, so the envoy exists before the task is run.
     */
    private val envoy = connector.startEnvoy(NAME)

    /**
     * The dataset is cleared and limited here, before the task is scheduled, not on the worker
     * thread.
     */
    init {
        dataset.reset()
        dataset.setMaxRows(maxRows)
    }

    override fun call(): ExportTask = loadDashboard()

    private fun loadDashboard(): ExportTask {
        // Renames the worker thread so its work can be told apart in logs and thread dumps.
        Thread.currentThread().name = THREAD_NAME
        envoy.prepare(dashboard.sql).use { query ->
            dashboard.parameters.forEachIndexed { i, parameter -> query.setObject(i + 1, parameter.value) }
            // The timeout comes from the settings of the database the envoy is connected to.
            query.queryTimeout = Dbms.forDbId(connector.dbId).loadTimeout.value()
            query.executeQuery().use { rows ->
                // A task cancelled in the meantime leaves the dataset unfilled.
                if (!isCancelled) dataset.fill(envoy.connection(), rows)
            }
        }
        // Reached only when the query ran without throwing; a failure skips this close.
        envoy.close()
        return dataset
    }

    /**
     * Runs on the FX thread after call returned, so onSuccess gets the filled dataset there.
     */
    override fun succeeded() {
        envoy.markDone()
        envoy.close()
        onSuccess(dataset)
    }

    override fun cancelled() {
        envoy.logMessage("Dashboard loading cancelled")
        onFailure(CancellationException("the query of a dashboard was stopped"))
    }

    /**
     * The user-visible log is written through Envoy.schedule rather than directly here.
     */
    override fun failed() {
        LOGGER.warn(exception) { "A query of a dashboard failed" }
        QueryExecutor.executeAsync { envoy.logMessage("Dashboard query failed") }
        onFailure(exception)
    }

    companion object {
        private val LOGGER = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))
    }
}

private const val NAME = "Dashboard Loader"
private const val THREAD_NAME = "DbSchema: $NAME Task"
