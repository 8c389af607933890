package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.sys.util.SqlUtil
import javafx.concurrent.Task
import java.sql.SQLException
import unnamed.FxSupport.runOnFxThread

class ScriptExecutionTask(
    private val editor: SqlEditor,
    private val session: QueryExecutor,
    private val console: QueryEditorPane,
    private val resultHandler: ExecutionOutcome
) : Task<Unit>(), Identifiable {
    override fun call() = executeScript()

    protected fun executeScript() {
        updateMessage("Execute Script...")
        editor.beginScript()
        var keepGoing = true
        // Resets the position so nextStatement() starts from the first statement of the script.
        editor.setScriptIndex(0)
        do {
            var statement: String? = null
            try {
                statement = editor.nextStatement()
                // A global cancellation is raised as an SQLException, so it goes through the catch
                // below: rollback, then the error is shown.
                if (AppContext.cancellation().isCancelled()) throw SQLException(AppContext.cancellationReason().message())
                // A null or blank statement marks the end of the script.
                if (statement.isNullOrBlank()) {
                    keepGoing = false
                    break
                }
                val rawStatement: String = statement
                // The statement is expanded on the FX thread
                var resolved: String? = null
                // resolved is read right after this call, so this relies on the block having run
                // before runOnFxThread returns. A null expansion stops the script.
                runOnFxThread { resolved = resolveStatement(editor, rawStatement) }
                val expanded = resolved
                if (expanded == null) {
                    keepGoing = false
                    break
                }
                // Comment blocks are shown as the task message and never sent to the database.
                // continue still checks the loop condition.
                if (SqlUtil.isCommentBlock(expanded)) {
                    updateMessage(expanded)
                    continue
                }

                val finalStatement = Dbms.get(editor.dbmsType()).formatQueryForExecution(expanded)
                // Reassigned so that, if execution fails, the catch block reports the formatted
                // text that was actually sent.
                statement = finalStatement
                runOnFxThread { appendMessage(console, finalStatement); }
                val start = System.currentTimeMillis()
                val wp = session.execute(finalStatement, console.resultModel())
                // With auto-commit on, each statement is committed on its own, so a later failure
                // rolls back only that statement.
                if (editor.isAutoCommitEnabled()) session.commit()
                runOnFxThread { showSuccess(console, wp, resultHandler, finalStatement) }
            } catch (e: Exception) {
                SqlEditor.logger().error(e, ErrorClassifier.classify(e))
                // A failing rollback is only logged, so the original error still reaches the
                // console.
                try {
                    session.rollback()
                } catch (ex: SQLException) {
                    SqlEditor.logger().error(ex)
                }
                val finalMessage = session.connector().getPlainMessageAndAdvice(e)
                session.logMessage(finalMessage) // the status line ends with this failure
                // This is null if nextStatement() itself threw. showError then shows the message
                // but reports no outcome.
                val finalStatement = statement
                runOnFxThread { showError(console, finalMessage, finalStatement, resultHandler) }
                if (!editor.shouldContinueOnError()) keepGoing = false
            }
        } while (keepGoing && !isCancelled)
    }

    override fun cancelled() {
        session.logMessage("Script cancelled")
        finish()
    }

    override fun succeeded() {
        editor.showMessage(session.message())
        finish()
    }

    override fun failed() {
        finish()
    }

    fun finish() {
        // Runs after cancel, success and failure alike.
        console.resultModel().finish()
        console.setBusy(false)
        editor.setExecuting(false)
        editor.endScript()
        editor.actions().refreshFlags()
    }

    private fun resolveStatement(editor: SqlEditor, statement: String): String? {
        return editor.expandStatement(statement)
    }

    private fun appendMessage(console: QueryEditorPane, s: String) {
        console.addMessage(ellipsize(s, 120), ReplyStatus.NO)
    }

    private fun showSuccess(console: QueryEditorPane, wp: QueryResult3, resultHandler: ExecutionOutcome, statement: String) {
        // Clears the statement echoed before execution, so only the result message remains.
        console.clearMessages()
        console.addMessage(wp.message(), ReplyStatus.SUCCESS)
        resultHandler.report(StatementOutcome(statement, wp.totalRows(), null))
    }

    private fun showError(console: QueryEditorPane, message: String, statement: String?, resultHandler: ExecutionOutcome) {
        console.addMessage(message, ReplyStatus.ERROR)
        if (!statement.isNullOrBlank()) resultHandler.report(StatementOutcome(statement, null, message))
    }
}
