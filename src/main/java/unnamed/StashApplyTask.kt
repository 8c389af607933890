/*
 * Pops the stash through the owner's store on a background thread and reports the result. A null
 * ObjectId means nothing was restored and shows the nothingToRestore message, and failures are
 * logged and shown together with the exception.
 */
package unnamed

import javafx.concurrent.Task
import org.eclipse.jgit.lib.ObjectId

class StashApplyTask(private val owner: GitPane) : Task<ObjectId>() {

    private fun createStash(): ObjectId? {
        updateMessage("Running GIT stash...")
        return owner.store.popStash()
    }

    override fun succeeded() {
        owner.finishOperation()
        if (value == null)
            owner.rx.showMessage(owner.findScene(), "nothingToRestore")
        else
            owner.rx.showMessage(owner.findScene(), "Stash Apply Done")
    }

    override fun failed() {
        GitPane.logger.error(exception) { exception.localizedMessage }
        owner.rx.showError(owner.findScene(), exception.localizedMessage, exception)
    }

    override fun call(): ObjectId? {
        return createStash()
    }
}
