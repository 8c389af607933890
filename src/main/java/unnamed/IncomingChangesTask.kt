/*
 * Runs a fetch and recomputes ahead/behind like FetchTask, but shows no notification. Success only
 * stamps lastFetchTime and redraws the ahead/behind label. Failure passes a reference to
 * checkForIncomingChanges to handleRemoteError.
 */
package unnamed

import java.time.LocalTime
import javafx.concurrent.Task

/**
 * Provide check for incoming changes.
 *
 */
class IncomingChangesTask(
    private val task: GitPane
) : Task<Unit?>() {

    override fun call() {
        checkIncomingChanges()
    }

    private fun checkIncomingChanges() {
        updateMessage("Asking origin for incoming changes...")
        task.gitStore.fetch()
        task.aheadBehind = task.gitStore.aheadBehind()
    }

    override fun succeeded() {
        task.lastFetchTime = LocalTime.now()
        task.updateAheadBehindLabel()
    }

    override fun failed() {
        task.handleRemoteError(exception, task::checkForIncomingChanges)
    }
}
