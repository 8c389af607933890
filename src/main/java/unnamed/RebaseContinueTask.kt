/*
 * Continues an interrupted rebase on a background thread. On success it logs the status, loads any
 * conflict versions, reloads the status and hands the result to owner. On failure it logs the
 * error, shows it, then reloads.
 */
package unnamed

import javafx.concurrent.Task
import org.eclipse.jgit.api.RebaseResult

class RebaseContinueTask(private val owner : GitPane) : Task<RebaseResult>() {
    override fun call(): RebaseResult {
        updateMessage("Continuing the rebase...")
        return owner.projectStore.continueRebase()
    }

    override fun succeeded() {
        GitPane.logger.info { value!!.status.toString() }
        // A null conflict list becomes empty, so loadConflictVersions always receives a list.
        owner.projectStore.loadConflictVersions(value!!.conflicts ?: emptyList())
        owner.reloadStatus()
        owner.handleRebaseResult( value )
    }

    override fun failed() {
        GitPane.logger.error(exception) { exception.localizedMessage }
        owner.rx.show(owner.findScene(),
                  exception.localizedMessage,
                  exception)
        owner.reloadStatus()
    }
}
