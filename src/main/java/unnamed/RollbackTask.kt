/*
 * JavaFX task that rolls back the editor's query executor on a background thread, then refreshes
 * the editor's action flags or logs the failure.
 */
package unnamed

import javafx.concurrent.Task

class RollbackTask(private val editor: SqlEditor) : Task<Unit>() {
    override fun call() = rollbackTransaction()

    protected fun rollbackTransaction() {
        val we = editor.queryExecutor()!!
        we.rollback()
    }

    override fun succeeded() {
        editor.actions().refreshFlags()
    }

    override fun failed() {
        SqlEditor.logger().error(this.exception)
    }
}
