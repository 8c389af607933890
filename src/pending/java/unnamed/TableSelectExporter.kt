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

    val progress: ExportTask = TableSelectTask(this)

    init {
        progress.setup()
        progress.begin()
    }

    override fun releaseResources() {
        // The dbms name is resolved only when the export runs, not when the exporter is built.
        dbmsName = connectionManager.resolveDbmsName()
        // The row count is unknown ahead of the query, so the total is set to the largest Int.
        progress.total = Int.MAX_VALUE
        // The executor is closed by use even if execute throws.
        SelectQueryExecutor(
                connectionManager,
                Dbms.forName(dbmsName!!).getSelectQuery(table as Entity, withDetails),
                progress
        ).use { it.execute() }
    }

    override fun close() {
    }

    companion object {
        private val LOG: ServiceLogger =
            ServiceLogger(LogManager.getLogger(classNameOf(TableSelectExporter.Companion::class.java)))
    }
}
