/*
 * Background task that deletes the rows selected in the browse model through the given
 * QueryExecutor, and closes that executor on either outcome. On success it refreshes the table and
 * its children; on failure it logs and shows the error message.
 */
package unnamed

import javafx.concurrent.Task
import org.apache.logging.log4j.LogManager

internal class BrowseDeleteTask(
    private val owner: BrowsePane, private val session: QueryExecutor
) : Task<Unit>() {

    override fun call() {
        // The selection is read when the task runs, not when it is created.
        owner.browseModel().context().writer().deleteRecords(owner.browseModel().context().selectedRows(), session)
    }

    override fun succeeded() {
        session.close()
        owner.tableView().refresh(TableScope.table_and_children)
    }

    override fun failed() {
        session.close()
        log.error(exception) { "Error in browse delete record" }
        owner.rx.showMessage(owner.scene, exception.localizedMessage)
    }

    private companion object {
        val log = ServiceLogger(LogManager.getLogger(classNameOf(BrowseDeleteTask::class.java)))
    }
}
