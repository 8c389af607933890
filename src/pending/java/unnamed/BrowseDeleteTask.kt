package unnamed

import javafx.concurrent.Task

internal class BrowseDeleteTask(
    private val owner: GridController, private val session: QueryExecutor
) : Task<Unit>() {

    override fun call() {
        // Deletes the currently selected rows using the session handed in by the caller.
        owner.browseModel().data().writer().deleteRecords(owner.browseModel().data().selectedRows(), session)
    }

    override fun succeeded() {
        // The session is closed here and in failed, so it is released on either outcome.
        session.close()
        owner.tableView().reload(TableScope.table_and_children)
    }

    override fun failed() {
        session.close()
        logger().error("Error in browse delete record", exception)
        localizerOf(owner).showMessage(owner.scene, exception.localizedMessage)
    }
}
