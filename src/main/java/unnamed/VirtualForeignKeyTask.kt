/*
 * Runs a configured SQL query as a JavaFX Task, reads the first column of each returned row as SQL
 * text, and parses it into virtual foreign key suggestions. call runs collectSuggestions, which
 * opens the session used by collectForCatalog; succeeded closes that session and failed reports
 * the error to it. The callbacks then pass the results to the dialog. A ${catalog} placeholder
 * makes the query run once per catalog listed by the dialog.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.schema.Connector
import com.alravia.dbschema.schema.VirtualForeignKeySuggestion
import java.util.regex.Matcher
import javafx.concurrent.Task
import javafx.scene.control.Dialog

class VirtualForeignKeyTask internal constructor(
    private val connector: Connector,
    private val sql: String,
    private val view: VirtualForeignKeyDialog
) :  Task<List<VirtualForeignKeySuggestion>>(){
    /**
     * Assigned in collectSuggestions and shared with collectForCatalog and the completion
     * callbacks.
     */
    private lateinit var session: QueryExecutor

    @Throws(Exception::class)
    protected fun collectSuggestions(): List<VirtualForeignKeySuggestion> {
        val result = mutableListOf<VirtualForeignKeySuggestion>()
        Thread.currentThread().name = "DbSchema: Generate Virtual Foreign Keys Task"
        updateMessage("Read Data...")
        session = connector.startEnvoy("Detect Foreign Keys")


        // With catalogs A and B, the query runs twice and both result lists are concatenated.
        if (sql.contains("\${catalog}")) {
            for (catalog in view.catalogNames()) {
                result += collectForCatalog(catalog)
            }
        } else {
            result += collectForCatalog(null)
        }

        return result
    }


    @Throws(Exception::class)
    fun collectForCatalog(catalog:String?): List<VirtualForeignKeySuggestion> {
        val light = SqlStatementParser(view.schema)
        val export = ExportTask()
        export.setPageSize(Dbms.forDialect(session.dialect()).sqlRecordsPerPage)

        // quoteReplacement keeps a $ or \ in a catalog name literal in the substituted SQL.
        session.execute(if(catalog!=null) Regex("\\$\\{catalog\\}").replace(sql, Matcher.quoteReplacement(catalog)) else sql, export)
        export.finish()
        val result = mutableListOf<VirtualForeignKeySuggestion>()
        // A result with no columns yields nothing, and rows whose first cell is null are skipped.
        if (export.columnCount() > 0) {
            for (i in 0 until export.rowCount()) {
                val cell = export.getValue(i, 0)
                if (cell != null) {
                    val sqlDef = cell.toString()
                    VirtualForeignKeyDialog.logger.info { "Parse ${LogEscaper.escape(sqlDef)}" }
                    // The progress message shows a shortened form of the statement being parsed.
                    updateMessage("Parse " + ellipsize(sqlDef, 30))
                    result += light.parse(sqlDef)
                }
            }
        }
        return result
    }


    @Throws(Exception::class)
    override fun call(): List<VirtualForeignKeySuggestion> {
        return collectSuggestions()
    }

    override fun succeeded() {
        session.close()
        val result: List<VirtualForeignKeySuggestion> = value
        if (result.isEmpty()) {
            view.showNotificationPane("No queries found.")
        }
        // Sorts by descending status rank: with ranks 1 and 3, second minus first is positive, so
        // rank 3 comes first.
        val sorted = result.sortedWith { first, second -> second.status.rank() - first.status.rank() }
        view.showResults(sorted)
        view.getWorkspace().projectTree().refresh()
    }


    override fun failed() {
        val e: Throwable = exception
        session.reportError(e)
        // Shows results only if the task still holds a value.
        val result: List<VirtualForeignKeySuggestion>? = value
        if (result != null) {
            view.showResults(result)
        }
        VirtualForeignKeyDialog.logger.error(e) { "Error executing: $sql" }
        view.rx.showErrorDialog(
            findScene(view as Dialog<*>),
            "Error executing statistic query from DbSchema Settings/Reverse engineer/List Executed Selects From Database\n$sql",
            e
        )
        view.rx.done()
    }
}
