/*
 * Fetches the repository and computes ahead/behind counts in the background, then writes the
 * result, or handles the failure, through the dialog's sync state.
 */
package unnamed

import java.time.LocalTime
import javafx.concurrent.Task

class StatusFetchTask(
    private val repo: GitProjectStore,
    private val dialog: FileExplorerDialog,
) : Task<TrackingCounts?>() {

    override fun call(): TrackingCounts? = fetchStatus()

    private fun fetchStatus(): TrackingCounts? {
        repo.fetch()
        return repo.aheadBehind()
    }

    override fun succeeded() {
        dialog.refreshRunning = false
        dialog.syncState = value
        dialog.lastErrorTime = LocalTime.now(dialog.clock)
        dialog.dispatchUpdateSyncLabel()
    }

    override fun failed() {
        dialog.refreshRunning = false
        // A retryable failure waits for readiness only while isPendingCheck is unset. Because it
        // is set here, a later failure is reported directly until something clears it.
        if (!dialog.isPendingCheck && GitPane.isRetryable(exception)) {
            dialog.isPendingCheck = true
            dialog.dispatchRunWhenReady { retry ->
                if (retry) {
                    dialog.dispatchScheduleRefresh(true)
                } else {
                    // When the retry is declined, the share is marked pending and the failure is
                    // reported.
                    dialog.isSharePending = true
                    dialog.onLoadFailed(exception)
                }
            }
            return
        }
        dialog.onLoadFailed(exception)
    }
}
