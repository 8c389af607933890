/*
 * Deletes one branch with JGit on a background thread and returns the deleted ref names as the
 * task value. The force flag is passed straight to the delete command. Success shows an info
 * message and failure shows the error. Both outcomes then queue a revisions-and-status reload
 * through Platform.runLater.
 */
package unnamed

import javafx.application.Platform
import javafx.concurrent.Task
import org.eclipse.jgit.api.Git
import org.eclipse.jgit.lib.Ref

/**
 * Thread task to do a branch delete
 *
 */
class DeleteBranchTask(private val pane: GitPane,
                       private val branchRef: Ref,
                       private val force: Boolean) : Task<MutableList<String>>() {

    override fun succeeded() {
        // The delete command returns the names it removed, so value[0] is a full ref name; an
        // empty list yields "Branch '' successfully deleted."
        pane.rx.showInfo(pane.dialogScene, "Branch '" + (if (value.isNotEmpty()) value[0] else "") + "' successfully deleted.")
        Platform.runLater {
            reloadAfterDeleteSuccess(pane)
        }
    }

    private fun deleteBranch(): MutableList<String> {
        Git(pane.gitStore.repository).use { git ->
            return git.branchDelete()
                    .setBranchNames(branchRef.name)
                    .setForce(force)
                    .call()
        }
    }

    override fun failed() {
        pane.rx.showError(pane.dialogScene, exception)
        // The reload also runs after a failed delete, so the pane is refreshed whichever way the
        // command ended.
        Platform.runLater {
            reloadAfterDelete(pane)
        }
    }

    public override fun call(): MutableList<String> {
        return deleteBranch()
    }

    companion object {

        private fun reloadAfterDelete(pane: GitPane) {
            pane.rx.execute(pane.createReloadRevisionsAndStatusTask())
        }

        private fun reloadAfterDeleteSuccess(pane: GitPane) {
            pane.rx.execute(pane.createReloadRevisionsAndStatusTask())
        }
    }
}
