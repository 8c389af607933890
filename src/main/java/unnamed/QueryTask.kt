/*
 * Executes one SQL statement with positional parameters on a background thread and reports the
 * outcome to the result pane, the editor and an ExecutionOutcome. The JavaFX callbacks run on the
 * FX thread. On success they show a summary and a notification. On failure they record the error
 * message on the session, roll back asynchronously and may move the caret to the failing position.
 * Every path calls finish(), which removes the pane from the editor's running tasks and unlocks
 * the UI.
 */
package unnamed

import com.alravia.dbschema.schema.Connector
import java.sql.SQLException
import javafx.application.Platform
import javafx.concurrent.Task
import org.controlsfx.control.Notifications

class QueryTask(
    private val session: QueryExecutor,
    private val sql: String,
    private val resultView: ResultPane,
    private val editor: SqlEditor,
    private val resultHandler: ExecutionOutcome,
    /** The values of the query's `?` parameters, in order. */
    private val params: List<Any?> = emptyList()
) : Task<String>(), Identifiable {
    private var elapsedMillis: Long = 0
    private var rowCount: Int = 0
    private var totalRows: Int? = null
    private var executed: Boolean = false

    override fun call(): String = runQuery()

    protected fun runQuery(): String {
        updateMessage("Execute query...")
        val start = System.currentTimeMillis()
        // A pending cancellation is turned into an SQLException before anything runs, so it takes
        // the failed() path, including the rollback.
        if (AppContext.cancellation().isCancelled()) throw SQLException(AppContext.cancellationReason().message())
        val wp = session.execute(sql, resultView.resultKind(), *params.toTypedArray())
        // Elapsed time covers only the execute call; for example, a start of 1000 and an end of
        // 1250 give 250 ms.
        elapsedMillis = System.currentTimeMillis() - start
        rowCount = resultView.resultKind().rowCount()
        totalRows = wp.totalRows()
        executed = true
        return wp.message() + " in " + SqlEditor.formatElapsed(editor, elapsedMillis)
    }

    override fun succeeded() {
        session.markDone()
        finish()
        resultHandler.report(StatementOutcome(sql, totalRows, null))
        resultView.showSummary(this.value)
        editor.showMessage(session.message())
        // When all rows are loaded (the total is not above the loaded count), a plain Done notice
        // appears; otherwise the paging tip appears only when incrementUpTo with a limit of 3
        // returns true.
        if (resultView.resultKind().totalCount() <= resultView.resultKind().loadedCount()) {
            Notifications.create().owner(editor.scene.window).title("Done").text("Done").showInformation()
        } else {
            if (resultView.resultKind().totalCount() > resultView.resultKind().loadedCount() && PreferenceStore2.incrementUpTo("tipLargeResults", 3))
                Notifications.create().owner(editor.scene.window).title("Large Results")
                    .text("Large results are paged.\nGet the complete result using 'Save to File' option.")
                    .showInformation()
        }
    }

    override fun failed() {
        finish()
        val error = this.exception
        val connector: Connector = session.connector()
        val errMsg = connector.getPlainMessageAndAdvice(error)
        session.setErrorMessage(errMsg)
        session.logMessage(errMsg) // the status line shows this failure, not the statement before it
        editor.showMessage(errMsg)
        resultHandler.report(StatementOutcome(sql, null, errMsg))
        resultView.showError(errMsg, error)
        SqlEditor.logger().error(error, ErrorClassifier.classify(error)) { errorMessage(sql) }
        editor.setBusy(false)
        // Rollback runs off the FX thread via executeAsync, and the caret highlight inside it is
        // posted back with Platform.runLater.
        QueryExecutor.executeAsync { rollbackAndReportError(session, error, sql, editor, errMsg) }
    }

    private fun errorMessage(sql: String): String = "Error Executing: " + LogEscaper.escape(sql)

    private fun focusErrorPosition(editor: SqlEditor, position: Int, message: String) {
        editor.highlightError(position, message)
        editor.requestFocus()
    }

    private fun rollbackAndReportError(
        session: QueryExecutor,
        e: Throwable,
        sql: String,
        editor: SqlEditor,
        errMsg: String
    ) {
        try {
            session.rollback()
        } catch (e1: SQLException) {
            SqlEditor.logger().error(e1, ErrorClassifier.classify(e1))
        }
        // Only SQLExceptions are asked for an error position; a value of -1 or less means there is
        // none, and nothing is highlighted.
        if (e is SQLException) {
            val errorPosition = session.errorPosition(e, sql)
            if (errorPosition > -1) Platform.runLater { focusErrorPosition(editor, errorPosition, errMsg) }
        }
    }

    override fun cancelled() {
        session.cancelStatement()
        finish()
    }

    /**
     * finish() is called first in both succeeded() and failed(), so the pane is closed and the
     * editor unlocked before results or errors are reported.
     */
    fun finish() {
        SqlEditor.runningTasks(editor).remove(resultView)
        resultView.resultKind().close()
        resultView.setBusy(false)
        editor.setExecuting(false)
        editor.actions().refreshFlags()
    }
}
