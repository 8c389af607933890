package unnamed

import javafx.concurrent.Task

/**
 * The SQL editor's `describe <table>`: the columns of [table] with their types, read by [TableDescriber] from the
 * metadata of a select that matches no row, shown as the rows of [pane].
 */
class TableDescribeTask(
    private val session: QueryExecutor,
    private val table: String,
    private val pane: ResultPane,
    private val editor: SqlEditor,
) : Task<Unit>() {

    override fun call() {
        updateMessage("Describe $table")
        pane.resultKind().reset()
        TableDescriber(session, table, pane.resultKind()).use { it.releaseResources() }
    }

    override fun succeeded() {
        pane.showSummary("Columns of $table")
        finishRun()
    }

    override fun failed() {
        pane.showError(exception.localizedMessage ?: "", exception)
        finishRun()
    }

    private fun finishRun() {
        pane.setBusy(false)
        editor.setExecuting(false)
        editor.actions().refreshFlags()
    }

    companion object {
        /** `describe t` or `desc t`, the table's name as typed. */
        val statement = Regex("(?i)\\s*desc(?:ribe)?\\s+([\\w.\"`\\[\\]]+)\\s*")
    }
}
