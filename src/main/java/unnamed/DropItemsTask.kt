/*
 * A JavaFX task that drops each given unit on a background thread and marks it for deletion. When
 * the pane is set to commit, it first pairs the unit with null, commits that pair into the
 * database through the workspace connector, and merges the result back to the left side. Whether
 * the task succeeds or fails, it repaints the workspace, refreshes the diagram and reloads the
 * pane. On failure it also logs the error and shows it.
 */
package unnamed

import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide
import com.alravia.dbschema.diagram.model.AbstractUnit
import javafx.concurrent.Task

internal class DropItemsTask(
    private val units: MutableList<AbstractUnit>,
    private val dialog: TableDetailPane
) : Task<Unit>() {


    protected fun dropItems() {
        Thread.currentThread().name = "DbSchema: Drop Items in TableDetailPane Task"
        for (u in units) {
            val pair = SyncPair(u, null)
            if (dialog.commitToDatabase) {
                pair.commitIntoDatabase(dialog.getWorkspace().connector, SyncSide.right, null)
                pair.mergeInto(SyncSide.left, null)
            }
            u.markForDeletion()
        }
    }

    /**
     * The loop stops at the first exception, so units processed before it stay committed and
     * marked, while later units are left untouched.
     */
    override fun failed() {
        val error: Throwable? = exception
        TableDetailPane.log.error(error) { dropErrorMessage() }
        dialog.showError(dropErrorMessage(), error)
        dialog.getWorkspace().repaint()
        val diagram = dialog.getWorkspace().diagram()
        diagram.refresh()
        dialog.reload()
    }

    override fun succeeded() {
        dialog.getWorkspace().repaint()
        val diagram = dialog.getWorkspace().diagram()
        diagram.refresh()
        dialog.reload()
    }

    public override fun call() {
        dropItems()
    }

    companion object {
        private fun dropErrorMessage(): String {
            return "Error in Table Dialog by drop item"
        }
    }
}
