/*
 * Commits the selected files on a JavaFX background thread. call first checks the form and
 * collects every missing input, then reports them together. It then saves the author fields as
 * preferences and passes paths, message and author to projectStore.commitFiles. On success,
 * succeeded reloads the status and clears the message. failed sends transport errors to the
 * credentials dialog with a retry, and shows any other error.
 */
package unnamed

import javafx.concurrent.Task
import javafx.scene.control.ButtonType

class CommitTask(private val owner : GitPane) : Task<Unit>() {

    override fun call() {
        // Gathers one line per problem so that all of them are reported at once. For example, an
        // empty message and email give "Please set a commit message\nset the author email\n".
        val emptyPathSetException = StringBuilder()
        val paths = owner.selection.selectedPaths()
        // An empty selection is accepted only once projectStore reports the merge as resolved.
        if (paths.isEmpty() && !owner.projectStore.isMergeResolved()) {
            emptyPathSetException.append("select files to commit\n")
        }
        if ( owner.messageField.text.isNullOrEmpty() ) {
            emptyPathSetException.append("set a commit message\n")
        }
        if (owner.authorName.text.isNullOrEmpty()) {
            emptyPathSetException.append("set the author name\n")
        }
        if (owner.authorEmail.text.isNullOrEmpty()) {
            emptyPathSetException.append("set the author email\n")
        }
        if (emptyPathSetException.isNotEmpty()) {
            throw ModelException("Please $emptyPathSetException")
        }

        updateMessage("GIT Commit...")
        // The author values are stored before the commit runs, so they persist even if the commit
        // then fails.
        PreferenceStore2.setString("gitAuthorName", owner.authorName.getText())
        PreferenceStore2.setString("gitAuthorEmail", owner.authorEmail.getText())
        owner.projectStore.commitFiles(paths,
                                       owner.messageField.getText()!!,
                                       owner.authorName.getText(),
                                       owner.authorEmail.getText())
    }

    override fun succeeded() {
        owner.reloadStatus()
        // The message is cleared only after success, so a failed commit keeps its text for the
        // retry.
        owner.messageField.text = null
        owner.rx.show(owner.findScene(), "Commit done")
    }

    override fun failed() {
        if (BranchNames.isTransportError(exception)) {
            GitPane.logger.error(exception)
            val checkTransport =
                CredentialsDialog(owner.findScene(), owner.projectStore.transportConfig).showDialog()
            checkTransport
                .filter { res: ButtonType -> res == ButtonType.OK }.ifPresent { a -> owner.rx.show(owner.gitCommit()) }
        } else if (exception is ModelException) {
            owner.rx.showError(owner.findScene(), exception)
        } else {
            owner.reloadStatus()
            owner.rx.showError(owner.findScene(), exception)
        }
    }
}
