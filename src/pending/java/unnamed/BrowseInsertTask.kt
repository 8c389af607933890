package unnamed

import java.sql.SQLException

import javafx.concurrent.Task

internal class BrowseInsertTask(
    private val owner: GridController, private val refreshOnSuccess: Boolean
) : Task<Unit>() {
    private var session: QueryExecutor? = null

    override fun call() {
        // The session is kept in a field so succeeded or failed can close it.
        session = connectionOf(owner).openSession("Browse insert record")
        session?.let { owner.browseModel().data().writer().insertRecord(it) }
    }

    override fun succeeded() {
        session?.close()
        if (refreshOnSuccess) owner.refreshRows(true) else {
            // Without a full refresh, insert mode is left, the table reloaded, and the inserting
            // flag cleared.
            setInsertMode(owner, on = false)
            owner.tableView().reload(TableScope.table_and_children)
            insertingFlag(owner).set(false)
        }
    }

    override fun failed() {
        session?.let {
            // Rollback errors are only logged so the session is still closed and the original
            // failure reported.
            try {
                it.rollback()
            } catch (error: SQLException) {
                logger().error("", error)
            }
            it.close()
        }
        logger().error("Error in browse insert record", exception)
        localizerOf(owner).showError(owner.scene, exception)
    }
}
