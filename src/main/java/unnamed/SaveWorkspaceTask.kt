/*
 * Saves the workspace on a background thread, reporting "Saving..." as the task message. On
 * success it refreshes flags and then queues a revisions-and-status reload through
 * Platform.runLater. On failure it shows an error dialog with the exception's message.
 */
package unnamed

import javafx.application.Platform
import javafx.concurrent.Task

/**
 * Save Project background task in Git.
 *
 */
class SaveWorkspaceTask(private val pane: GitPane) : Task<Unit>() {

    override fun succeeded() {
        pane.rx.refreshFlags()
        // runLater defers the reload until after the current FX event finishes. This task is
        // started by LoadRevisionsTask, and the reload is how the pane gets filled after saving.
        Platform.runLater {
            reloadRevisions(pane)
        }
    }

    override fun failed() {
        pane.rx.showErrorDialog(pane.dialogScene, exception.localizedMessage, exception)
    }

    private fun reloadRevisions(pane: GitPane) {
        pane.rx.execute(pane.createReloadRevisionsAndStatusTask())
    }

    override fun call() {
        saveWorkspace()
    }

    /**
     * Saves the workspace.
     */
    private fun saveWorkspace() {

        updateMessage("Saving...")
        pane.workspace.save()
    }
}
