/*
 * Stashes working changes through the owner's store on a background thread. On success it ends the
 * owner's operation, then shows nothingToStash when the store returned no commit and a done
 * message otherwise; failures are logged and shown with the exception.
 */
package unnamed

import javafx.concurrent.Task
import org.eclipse.jgit.revwalk.RevCommit

class StashTask(private val owner: GitPane) : Task<RevCommit>() {

    private fun createStash(): RevCommit? {
        updateMessage("Running GIT stash...")
        return owner.store.stashChanges()
    }

    override fun succeeded() {
        owner.finishOperation()
        if (value == null)
            owner.rx.showMessage(owner.findScene(), "nothingToStash")
        else
            owner.rx.showMessage(owner.findScene(), "Stash Done")
    }

    override fun failed() {
        GitPane.logger.error(exception) { exception.localizedMessage }
        owner.rx.showError(owner.findScene(), exception.localizedMessage, exception)
    }

    override fun call(): RevCommit? {
        return createStash()
    }
}
