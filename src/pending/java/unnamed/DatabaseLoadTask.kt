package unnamed

import com.alravia.dbschema.loader.engine.AbstractLoader
import com.alravia.dbschema.schema.Connector
import java.sql.SQLException
import javafx.concurrent.Task

/**
 * Inserts the rows that [loader] reads into the consumer's table over a session of [connector], one
 * parameterised INSERT a row of the mapped columns. A row that fails is counted in the consumer's
 * errors (grouped by message) and the load goes on. With [simulate] the rows are written in one
 * transaction that is rolled back at the end, which checks the rows without keeping them.
 */
open class DatabaseLoadTask(
    private val provider: WorkspaceProvider,
    private val consumer: TableImportConsumer,
    private val loader: AbstractLoader,
    private val connector: Connector,
    private val simulate: Boolean,
) : Task<Unit>() {

    override fun call() {
        consumer.resetCounters()
        val table = consumer.table
        var row = 0
        connector.startEnvoy("Data loader").use { executor ->
            if (simulate) executor.setAutoCommit(false)
            loader.addConsumer { values ->
                row++
                val pairs = table.columns.mapNotNull { column -> consumer.findValue(values, column.name)?.let { column.name to it } }
                if (pairs.isEmpty()) return@addConsumer
                try {
                    val sql = "INSERT INTO ${table.ref()} (${pairs.joinToString { it.first }}) VALUES (${pairs.joinToString { "?" }})"
                    executor.prepare(sql).use { statement ->
                        pairs.forEachIndexed { i, (_, value) -> statement.setString(i + 1, value) }
                        statement.executeUpdate()
                    }
                    consumer.addRows(1)
                } catch (e: SQLException) {
                    consumer.recordError(row, e, values)
                }
                if (row % 100 == 0) updateMessage(loadSummary())
            }
            try {
                loader.parse()
            } finally {
                if (simulate) executor.rollback()
            }
        }
        updateMessage(loadSummary())
    }

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        loader.stop()
        return super.cancel(mayInterruptIfRunning)
    }

    override fun succeeded() {
        if (!simulate) {
            consumer.table.rowCount += consumer.rowCount
            provider.getWorkspace().repaint()
        }
    }

    /** How many rows went in and how many failed. */
    fun loadSummary(): String =
        (if (simulate) "${consumer.rowCount} rows checked (rolled back)" else "${consumer.rowCount} rows loaded") +
            ", ${consumer.errorCount} errors."
}
