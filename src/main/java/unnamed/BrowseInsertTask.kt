/*
 * Background task that opens its own QueryExecutor, inserts the record being edited in the browse
 * model, and closes the executor afterwards. On success it either reloads the rows or leaves
 * insert mode and refreshes; on failure it rolls back before closing and reports the error.
 */
package unnamed

import java.sql.SQLException

import javafx.concurrent.Task
import org.apache.logging.log4j.LogManager

internal class BrowseInsertTask(
    private val owner: BrowsePane, private val refreshOnSuccess: Boolean
) : Task<Unit>() {
    /**
     * Set in call(); it stays null if startEnvoy throws, which is why the callbacks use safe
     * calls.
     */
    private var session: QueryExecutor? = null

    override fun call() {
        session = owner.connection().startEnvoy("Browse insert record")
        session?.let { owner.browseModel().context().writer().insertRecord(it) }
    }

    override fun succeeded() {
        session?.close()
        // When refreshOnSuccess is false, the view is refreshed and then insert mode and the
        // inserting flag are switched off here.
        if (refreshOnSuccess) owner.refreshRows(true) else {
            owner.setInsertMode(on = false)
            owner.tableView().refresh(TableScope.table_and_children)
            owner.insertingFlag().set(false)
        }
    }

    override fun failed() {
        session?.let {
            try {
                // A rollback error is only logged, so the executor is still closed and the
                // original exception is still shown.
                it.rollback()
            } catch (error: SQLException) {
                log.error(error)
            }
            it.close()
        }
        log.error(exception) { "Error in browse insert record" }
        owner.rx.showError(owner.scene, exception)
    }

    private companion object {
        val log = ServiceLogger(LogManager.getLogger(classNameOf(BrowseInsertTask::class.java)))
    }
}
