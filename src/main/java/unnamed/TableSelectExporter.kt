package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.diagram.model.Entity
import java.io.Writer
import org.apache.logging.log4j.LogManager

class TableSelectExporter(
        private val connectionManager: QueryExecutor,
        private val table: AbstractTable,
        private val withDetails: Boolean,
        private val writer: Writer
) : ClosableResource() {
    private var dbmsName: String? = null

    /** Reads the rows of the select and writes each to [writer]: a line of the column names first, then a line a row, values separated by tabs. */
    val progress: ExportTask = TableSelectTask()

    override fun releaseResources() {
        // The dbms name is resolved only when the export runs, not when the exporter is built.
        dbmsName = connectionManager.dbmsName()
        // The rows go to the writer as they are read; none is kept in memory.
        progress.setMaxRows(0)
        // The statement is closed by execute even if reading fails.
        connectionManager.execute(Dbms.get(dbmsName!!).getSelectQuery(table as Entity, withDetails), progress)
    }

    override fun close() {
    }

    private inner class TableSelectTask : ExportTask() {
        private var headerWritten = false

        override fun writeRows(rowValues: RowValues) {
            super.writeRows(rowValues)
            if (!headerWritten) {
                writer.write(columns.joinToString("\t") { it.name } + "\n")
                headerWritten = true
            }
            writer.write(rowValues.toList().joinToString("\t") { it?.toString() ?: "" } + "\n")
        }
    }

    companion object {
        private val LOG: ServiceLogger =
            ServiceLogger(LogManager.getLogger(classNameOf(TableSelectExporter.Companion::class.java)))
    }
}
