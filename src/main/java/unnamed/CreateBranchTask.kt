package unnamed

import javafx.concurrent.Task
import org.eclipse.jgit.api.CreateBranchCommand
import org.eclipse.jgit.api.Git

/**
 * Handle the task to create new branch.
 *
 */
class CreateBranchTask(private val pane: GitPane,
                       private val branchName: String) : Task<Unit>() {

    override fun succeeded() {
        // The reload is started before the notification so the view catches up with the newly
        // checked-out branch.
        pane.rx.execute(pane.createReloadRevisionsAndStatusTask())
        pane.rx.showNotification(pane.dialogScene, "Switched to $branchName")
    }

    private fun createAndCheckoutBranch() {
        Git(pane.gitStore.repository).use { git ->
            // create the local branch, tracking its upstream
            git.branchCreate().setName(branchName)
                    .setUpstreamMode(CreateBranchCommand.SetupUpstreamMode.TRACK)
                    .call()
            // check out the branch, starting from its origin counterpart
            git.checkout().setName(branchName)
                    .setStartPoint("origin/" + branchName)
                    .call()
        }
    }

    override fun failed() {
        pane.rx.showError(pane.dialogScene, exception)
    }

    override fun call() {
        createAndCheckoutBranch()
    }
}
