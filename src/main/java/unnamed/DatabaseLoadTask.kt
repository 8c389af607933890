package unnamed

import com.alravia.dbschema.loader.engine.AbstractLoader
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.Connector
import com.alravia.dbschema.schema.GenericValueType
import java.sql.PreparedStatement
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
                val pairs = table.columns.mapNotNull { column -> consumer.findValue(values, column.name)?.let { column to it } }
                if (pairs.isEmpty()) return@addConsumer
                try {
                    val sql = "INSERT INTO ${table.ref()} (${pairs.joinToString { it.first.name }}) VALUES (${pairs.joinToString { "?" }})"
                    executor.prepare(sql).use { statement ->
                        pairs.forEachIndexed { i, (column, value) -> bind(statement, i + 1, column, value) }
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

    /**
     * Text read for a number, boolean or date column is handed to the driver as that column's JDBC type, which
     * converts it; an empty value there is NULL.
     */
    private fun bind(statement: PreparedStatement, index: Int, column: Column, value: String) {
        val type = column.dataType?.valueType
        if (type == null || type.superType !in converted) {
            statement.setString(index, value)
        } else if (value.isBlank()) {
            statement.setNull(index, type.javaType)
        } else {
            statement.setObject(index, value.trim(), type.javaType)
        }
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

    private companion object {
        val converted = setOf(GenericValueType.NUMBER, GenericValueType.BOOLEAN, GenericValueType.DATE)
    }
}
