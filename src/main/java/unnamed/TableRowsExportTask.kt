package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.schema.Connector
import java.io.File
import javafx.concurrent.Task

/**
 * Writes the rows of [table] to [file] over a session of [connector]: the select of the table's
 * database kind, a line of the column names, then a line a row ([TableSelectExporter]). Answers the file.
 */
class TableRowsExportTask(private val connector: Connector, private val table: AbstractTable, private val file: File) : Task<File>() {

    override fun call(): File {
        updateMessage("Exporting the rows of ${table.name} to $file")
        connector.startEnvoy("Export ${table.name}").use { session ->
            file.bufferedWriter().use { writer -> TableSelectExporter(session, table, false, writer).use { it.releaseResources() } }
        }
        return file
    }
}
