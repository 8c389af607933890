/*
 * Background task that applies each RowChange through the context writer and then into the browse
 * context, and closes the shared QueryExecutor whether it succeeds or fails. On success the table
 * view is refreshed; on failure the database message is shown in an error dialog.
 */
package unnamed

import javafx.concurrent.Task
import org.apache.logging.log4j.LogManager

internal class UpdateCellTask(
    private val rows: List<RowChange>,
    private val owner: BrowsePane,
    private val value: Any?,
    private val session: QueryExecutor
) : Task<Unit>() {
    override fun call() = applyUpdates()

    private fun applyUpdates() {
        // The worker thread keeps this name after the task ends.
        Thread.currentThread().name = "DbSchema: Update Cell"
        rows.forEach { change ->
            owner.browseModel().context().writer().updateCell(change.column(), change.value(), value, session)
            owner.browseModel().context().setValue(value, change.column(), change.value())
        }
    }

    override fun failed() {
        session.close()
        log.error(exception) { "Error in browse update cell" }
        owner.rx.showError(
            owner.scene,
            "\n     Error From the Database:\n     \n     ${exception.localizedMessage}\n     ".trimIndent(),
            exception
        )
    }

    override fun succeeded() {
        session.close()
        owner.tableView().refresh()
    }

    private companion object {
        val log = ServiceLogger(LogManager.getLogger(classNameOf(UpdateCellTask::class.java)))
    }
}
