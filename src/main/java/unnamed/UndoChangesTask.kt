/*
 * Restores one changed file from the repository on a background thread. Success or failure reloads
 * the dialog, and a failure first shows an error naming the document.
 */
package unnamed

import javafx.concurrent.Task

internal class UndoChangesTask(
    private val owner: FileExplorerDialog,
    private val history: CloseableWorkspace,
    private val change: RepoPath,
    private val document: FileEntry2
) : Task<Unit>() {

    override fun call() {
        undoChanges()
    }

    override fun succeeded() {
        FileExplorerDialog.dispatchReloadAndCheck(owner)
    }

    override fun failed() {
        ErrorReporter.reportError(
            owner.rx,
            owner.findScene(),
            owner.rx.getString("error.restore.text", document.name),
            exception
        )
        FileExplorerDialog.dispatchReloadAndCheck(owner)
    }

    private fun undoChanges() {
        updateMessage(owner.rx.getString("undoingChanges.text"))
        // Only the change path decides what is checked out; document is used just for the error
        // text.
        history.reader.repository.checkoutFile(change)
    }

}
