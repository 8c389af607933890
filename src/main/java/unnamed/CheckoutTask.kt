/*
 * Switches the repository's checked-out branch on a JavaFX background thread through JGit. call
 * runs the checkout, choosing the command by the type of branchName. A local branch is checked out
 * directly. A remote branch reuses an existing local targetBranch, or else creates one that tracks
 * the remote branch. On success, succeeded shows a notice and starts a reload of revisions and
 * status. On a TransportException, failed offers the credentials dialog and, on OK, starts a new
 * checkout task.
 */
package unnamed

import javafx.application.Platform
import javafx.concurrent.Task
import javafx.scene.control.ButtonType
import org.eclipse.jgit.api.Git
import org.eclipse.jgit.api.errors.TransportException

class CheckoutTask( private val owner : GitPane, private val branchName: String, private val targetBranch : String) : Task<Void?>() {

    override fun call(): Void? {
        checkout()
        return null
    }

    private fun checkout() {
        // `use` closes the Git wrapper when the block ends, whether the checkout returns or
        // throws.
        Git(owner.projectStore.repository)
            .use { git ->
                if (BranchNames.isLocalBranch(branchName)) {
                    // branchName only selects the case; the command always checks out
                    // targetBranch.
                    git.checkout().setName(targetBranch).call()
                } else if (BranchNames.isRemoteBranch(branchName)) {
                    // An existing local targetBranch is checked out as is, because the create path
                    // below would try to make that branch again.
                    if (BranchNames.branchExists(targetBranch, git)) {
                        git.checkout().setName(targetBranch).call()
                    } else {
                        // This creates targetBranch starting at the remote branchName and sets it
                        // to track that branch as upstream.
                        git.checkout()
                           .setName(targetBranch)
                           .setCreateBranch(true)
                           .setUpstreamMode(org.eclipse.jgit.api.CreateBranchCommand.SetupUpstreamMode.SET_UPSTREAM)
                           .setStartPoint(branchName)
                           .call()
                    }
                } else {
                    val message = "Unknown branch type [" + branchName + ']'
                    GitPane.logger.error(exception) { message }
                    owner.rx.show(owner.findScene(), message, exception)
                }
        }
    }

    override fun succeeded() {
        // succeeded runs on the FX thread. runLater defers the reload until after this callback
        // returns, so the "Switched to" notice below is shown first.
        Platform.runLater {
            owner.rx.show(owner.createReloadRevisionsAndStatusTask())
        }
        owner.rx.show(owner.findScene(), "Switched to $targetBranch")
    }

    override fun failed() {
        // Only a transport error opens the credentials dialog. The error on the last line is shown
        // in every case, including after the dialog.
        if (exception is TransportException) {
            GitPane.logger.error(exception)
            val checkTransport = CredentialsDialog(owner.findScene(),
                                               owner.projectStore.transportConfig).showDialog()
            checkTransport
                .filter { res: ButtonType -> res == ButtonType.OK }.ifPresent { a ->
                    owner.rx.show(owner.checkoutTask(branchName))
            }
        }
        owner.rx.showError(owner.findScene(), exception)
    }
}
