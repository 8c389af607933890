/*
 * Fetches from the remote in the background and recomputes the ahead/behind counts on the pane.
 * Success records the fetch time, notifies and refreshes remote status. Failure goes to
 * handleRemoteError together with a reference to fetchAll.
 */
package unnamed

import java.time.LocalTime
import javafx.concurrent.Task

/**
 * Fetch Task
 *
 */
class FetchTask(private val pane: GitPane) : Task<Unit?>() {

    override fun call() {
        runFetch()
    }

    private fun runFetch() {
        updateMessage("Running GIT fetch...")
        pane.gitStore.fetch()
        // This is assigned on the worker thread and read later by refreshRemoteStatus on the FX
        // thread.
        pane.aheadBehind = pane.gitStore.aheadBehind()
    }

    override fun succeeded() {
        pane.lastFetchTime = LocalTime.now()
        pane.rx.showNotification(pane.dialogScene, "Fetch Done.")
        pane.refreshRemoteStatus()
    }

    override fun failed() {
        pane.handleRemoteError(
            exception,
            pane::fetchAll
        )
    }
}
