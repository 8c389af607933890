/*
 * Pulls through the owner's store on a background thread, handing over the owner's pull mode as a
 * function reference, then reports the outcome on the FX thread. A merge result has its conflicts
 * registered and then shows either a summary or a list of failing paths. A rebase result has its
 * conflict versions loaded and is recorded on the owner. Failures are handled by exception type:
 * transient ones ask for credentials and start a new pull, a missing origin is only reported, and
 * other failures are reported with a note added for uncommitted changes.
 */
package unnamed

import javafx.concurrent.Task
import javafx.scene.control.ButtonType
import org.eclipse.jgit.api.PullResult
import org.eclipse.jgit.api.errors.CheckoutConflictException

class PullTask(private val owner: GitPane) : Task<PullResult>() {

    private fun pull(): PullResult {
        updateMessage("Running GIT pull...")
        return owner.store.pull(owner.pullMode::applyTo)
    }

    override fun succeeded() {
        value.mergeResult?.let {
            GitPane.logger.info { it.toString() }
            owner.store.registerMergeConflicts(it)
            // A null failingPaths means no path blocked the merge, so the normal description is
            // shown; otherwise one block is built for each failing path and its reason.
            if (it.failingPaths == null) {
                owner.rx.showMessage(owner.findScene(), describeMergeResult(it, owner.rx))
            } else {
                val sb = StringBuilder()
                it.failingPaths.forEach { (path, reason) ->
                    var mergeReasonString = reason.toString()
                    // A reason of DIRTY_WORKTREE on src/A.kt becomes the line "src/A.kt has
                    // un-committed changes. DIRTY_WORKTREE", followed by a blank line.
                    if (mergeReasonString.contains("DIRTY_WORKTREE"))
                        mergeReasonString = "has un-committed changes. $mergeReasonString"
                    sb.append(path).append(" ").append(mergeReasonString).append("\n\n")
                }
                // The full merge result text follows the per-path lines, and the same combined
                // text is both logged and shown.
                sb.append(it)
                GitPane.logger.error { sb.toString() }
                owner.rx.showError(owner.findScene(), sb.toString())
            }

        }

        value.rebaseResult?.let {
            GitPane.logger.info { it.status.toString() }
            // A null conflict list is replaced by an empty one before loading.
            owner.store.loadConflictVersions(it.conflicts ?: emptyList())
            owner.recordRebase(it)
        }

        owner.finishOperation()
    }

    override fun failed() {
        if (GitPane.isTransient(exception)) {
            GitPane.logger.error(exception)
            // Ask the user and retry the pull once the dialog is confirmed
            val scene = owner.findScene()
            // Only an OK answer triggers the retry, and it runs a fresh task from gitPull because
            // a JavaFX Task cannot be run a second time.
            CredentialsDialog(scene, owner.store.transportConfig).showDialog()
                .filter { it == ButtonType.OK }
                .ifPresent { owner.rx.runTask(owner.gitPull()) }
        } else if (exception is NoOriginRemoteException) {
            GitPane.logger.info { exception.localizedMessage }
            owner.rx.showError(owner.findScene(), exception.localizedMessage)
        } else if (exception is CheckoutConflictException) {
            val message = exception.localizedMessage
            GitPane.logger.error(exception) { message }
            owner.rx.showError(owner.findScene(), "Checkout Conflict Exception. Reason could be uncommited changes.\n$message", exception)
            owner.finishOperation()
        } else {
            var message = exception.localizedMessage
            if (message.contains("DIRTY_WORKTREE")) {
                message = "Your repository contains un-committed changes.\n$message"
            }
            GitPane.logger.error(exception) { message }
            owner.rx.showError(owner.findScene(), message, exception)
            owner.finishOperation()
        }
    }

    override fun call(): PullResult {
        return pull()
    }
}
