/*
 * Runs one SQL string as a JavaFX background task for an insert dialog. The constructor marks the
 * dialog running, disables its editor, clears its output and gets an executor from the dialog's
 * connector, choosing a connector from the workspace if none is set. call runs the statement,
 * closes its result and commits; succeeded or failed then post a message, re-enable the editor and
 * call finish to clear the running flag.
 */
package unnamed

import java.sql.SQLException

import javafx.concurrent.Task

class InsertJsonTask(val owner: InsertDialog, private val sql: String) : Task<Unit>() {

    private var runner: QueryExecutor? = null

    init {
        owner.running = true
        owner.rx.refreshFlags()
        owner.editor.isDisable = true
        owner.output.clearMessages()

        if (owner.connector == null) {
            owner.connector = owner.workspace.chooseConnector()
        }
        runner = owner.connector?.startEnvoy("Insert JSON")
    }

    override fun call() = execute()

    protected fun execute() {
        runner?.let { r ->
            r.execute(sql).close()
            r.commit()
            updateMessage("Executing ...")
        }
    }

    override fun succeeded() {
        owner.output.clearMessages()
        owner.output.addMessage("Insert done.", ReplyStatus.SUCCESS)
        owner.editor.isDisable = false
        runner?.close()
        finish()
    }

    override fun failed() {
        val exception = getException()
        InsertDialog.log.error { "${exception.localizedMessage} When executing : $sql" }

        if (exception is SQLException) {
            // An SQL error is mapped to a position in the editor text, and only a position above
            // -1 is highlighted with the error message.
            val code = runner!!.errorPosition(exception, owner.editor.text)
            if (code > -1) owner.highlightError(code, exception.localizedMessage)
        }
        owner.output.clearMessages()
        owner.output.addMessage(
            """
                    ${exception.localizedMessage}
                    Executed Query: $sql
                    """.trimIndent(),
            ReplyStatus.ERROR
        )
        owner.editor.isDisable = false
        runner!!.logError(exception)
        finish()
    }

    fun finish() {
        owner.running = false
        owner.rx.refreshFlags()
    }
}
