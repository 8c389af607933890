/*
 * JavaFX Task that runs pending upload statements on a worker thread through a QueryExecutor
 * opened from the owner's connection, and commits after each statement. Construction marks the
 * owner as running and clears its status and error text. call runs executeStatements, and JavaFX
 * then calls succeeded or failed on the FX thread; both clear the running flag and call
 * onFinished. Without continueOnError, one task runs at most one statement. On failure, an
 * SQLException's position is highlighted in the editor and the step is marked failed.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import java.sql.SQLException
import javafx.concurrent.Task

class SqlUploadTask(
    private val owner: SqlUploadController,
    private val continueOnError: Boolean
) : Task<Unit>() {

    /**
     * Opened when the task is constructed and closed in succeeded.
     */
    private val logSession: QueryExecutor =
        owner.connection.startEnvoy("SqlUploadDialog")

    init {
        owner.running = true
        owner.statusLabel.text = ""
        owner.errorText = ""
    }

    /**
     * Last SQL passed to the executor. failed reports it and falls back to the editor text when
     * nothing has run yet.
     */
    private var lastSql: String? = null

    fun executeStatements() {
        var isFirst = true

        // The first pass needs only a pending statement; later passes also need continueOnError.
        // For example, with three pending statements and continueOnError false, only one runs.
        while (
            owner.hasPendingStatements() &&
            (isFirst || continueOnError)
        ) {
            val statement = owner.nextStatement()
            // The executed SQL is the editor text, while the value from nextStatement is only
            // appended to appliedStatements when it is non-null.
            val sql = owner.editor.sqlText
            lastSql = sql

            // The execution result is closed at once. Committing after each statement keeps
            // earlier steps applied if a later one throws.
            logSession.execute(Dbms.forDbId(owner.connection.dbId).formatQueryForExecution(sql)).close()
            logSession.commit()
            if (statement != null) {
                owner.appliedStatements += statement
            }
            // UI state is touched only on the FX thread, because this loop runs on the task's
            // worker thread.
            FxSupport.runOnFxThread {
                owner.statementGroup.markExecuted(
                    owner.stepNumber,
                    sql
                )
                owner.progress = 1
            }
            updateMessage("Executing Step ${owner.stepNumber}") // General message update
            isFirst = false
        }
    }

    override fun succeeded() {
        owner.statusLabel.text =
            if (owner.hasPendingStatements()) "Done" else "Done.\nNo further statements left to execute."
        owner.running = false
        logSession.close()
        owner.onFinished()
    }

    override fun failed() {
        val e = exception

        // Only SQLExceptions are mapped to an editor position, and a position of -1 or lower is
        // not highlighted.
        if (e is SQLException) {
            val errorPosition = logSession.errorPosition(
                e,
                owner.editor.sqlText
            )
            if (errorPosition > -1) {
                owner.highlightError(
                    errorPosition,
                    e.localizedMessage
                )
            }
        }
        logSession.logError(e)
        owner.statementGroup.markFailed(
            owner.stepNumber,
            lastSql
                ?: owner.editor.sqlText,
            e.localizedMessage
                ?: ClassNames.nameOf(e)
        )
        owner.statusLabel.text = e.localizedMessage
        // Stored as an empty string when there is no message, whereas the status label receives
        // the null directly.
        owner.errorText = e.localizedMessage ?: ""
        owner.running = false
        SqlUploadController.logger.error(
            e
        ) { "Error executing '$lastSql'." }
        owner.onFinished()
    }

    override fun call() {
        executeStatements()
    }

}
