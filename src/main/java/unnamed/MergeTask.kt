/*
 * Merges the given ref into the owner's repository on a background thread through JGit's merge
 * command, using the supplied commit message. On success it first registers any conflicts and
 * shows a description of the result; after either outcome it schedules a reload of revisions and
 * status.
 */
package unnamed

import javafx.application.Platform
import javafx.concurrent.Task
import org.eclipse.jgit.api.Git
import org.eclipse.jgit.api.MergeResult
import org.eclipse.jgit.lib.Ref

class MergeTask(private val owner: GitPane,
                private val ref: Ref,
                private val commitMessage: String) : Task<MergeResult>() {

    private fun merge(): MergeResult {
        // use closes the Git wrapper when the merge call returns or throws, even though the result
        // is returned from inside the block.
        Git(owner.store.repository).use { git ->
            return git.merge().include(ref).setMessage(commitMessage).call()
        }
    }

    override fun failed() {
        owner.rx.showError(owner.findScene(), exception)
        Platform.runLater { owner.rx.runTask(owner.createReloadRevisionsAndStatusTask()) }
    }

    override fun succeeded() {
        owner.store.registerMergeConflicts(value)
        owner.rx.showMessage(owner.findScene(), describeMergeResult(value, owner.rx))
        Platform.runLater { owner.rx.runTask(owner.createReloadRevisionsAndStatusTask()) }
    }

    override fun call(): MergeResult {
        return merge()
    }
}
