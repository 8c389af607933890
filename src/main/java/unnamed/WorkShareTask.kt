/*
 * Shares work on a background thread by pushing to the remote unless the remote is ahead, and
 * hands the outcome to the owner dialog.
 */
package unnamed

import javafx.concurrent.Task

internal class WorkShareTask(
    private val owner: FileExplorerDialog,
    private val work: GitProjectStore,
    private val retryOnFailure: Boolean
) : Task<IndexedItem>() {

    override fun call(): IndexedItem = shareWork()

    override fun succeeded() {
        FileExplorerDialog.dispatchShareResult(owner, value)
        FileExplorerDialog.dispatchReloadAndCheck(owner)
    }

    override fun failed() {
        if (retryOnFailure && GitPane.isRetryable(exception)) {
            // The retry passes false, so a second retryable failure is reported instead of
            // looping. This branch skips the error report and the reload.
            FileExplorerDialog.dispatchRunWhenReady(owner) { retry -> if (retry) FileExplorerDialog.dispatchShareWork(owner, false) }
            return
        }
        ErrorReporter.reportError(
            owner.rx, owner.findScene(),
            owner.rx.getString("error.shareWork.text"), exception
        )
        FileExplorerDialog.dispatchReloadAndCheck(owner)
    }

    // Pushes only when nothing is pending from the remote; otherwise reports how far behind it is.
    private fun shareWork(): IndexedItem {
        updateMessage(owner.rx.getString("sharingWork.text"))
        // A null count is treated as zero, so the push goes ahead. With a count of 2, the result
        // is IndexedItem(2, null) and nothing is pushed.
        val behind = work.fetchBehindCount() ?: 0
        return if (behind > 0) {
            IndexedItem(behind, null)
        } else {
            IndexedItem(0, PushOutcome.fromPushResults(work.push()))
        }
    }

}
