/*
 * Pulls in fast-forward-if-possible mode in the background and records merge conflicts when the
 * merge result is conflicting. The controller then receives the result and reloads. A failure
 * takes one of three paths. A checkout conflict asks the user to save changes first. A retryable
 * error, when prompting is allowed, asks for confirmation and pulls again. Anything else is
 * reported.
 */
package unnamed

import javafx.concurrent.Task
import org.eclipse.jgit.api.MergeResult
import org.eclipse.jgit.api.PullResult
import org.eclipse.jgit.api.errors.CheckoutConflictException

class PullUpdatesTask(private val controller: FileExplorerDialog,
                      private val repository: GitProjectStore,
                      private val allowMergePrompt: Boolean) : Task<PullResult>() {

    override fun succeeded() {
        controller.dispatchPullResult(value)
        controller.dispatchReloadAndCheck()
    }

    override fun failed() {
        val error = exception

        when (error) {
            is CheckoutConflictException -> {
                controller.localizer.showMessage(controller.findScene(), "saveChangesFirst")
                controller.dispatchReloadAndCheck()
            }
            else -> when {
                // A declined confirmation does nothing, and unlike the other failure paths this
                // one dispatches no reload.
                allowMergePrompt && GitPane.isRetryable(error) -> controller.confirmTeamOperation { confirmed: Boolean ->
                    when {
                        confirmed -> controller.dispatchPull(false)
                    }
                }
                else -> {
                    val rx = controller.localizer
                    val scene = controller.findScene()
                    val s = controller.localizer.localize("error.getUpdates.text")
                    ErrorReporter.reportError(rx, scene, s, error)
                    controller.dispatchReloadAndCheck()
                }
            }
        }
    }

    override fun call(): PullResult {
        return pullUpdates()
    }

    private fun pullUpdates(): PullResult {
        updateMessage(controller.localizer.localize("gettingUpdates.text"))
        val result = repository.pull(PullConfigureFunction(PullMode.FastForwardIfPossible))
        val merge = result.mergeResult

        // mergeResult can be null; only a CONFLICTING status registers conflicts, and the pull
        // result is returned in every case.
        when (merge != null && merge.mergeStatus == MergeResult.MergeStatus.CONFLICTING) {
            true -> repository.registerMergeConflicts(merge)
            false -> Unit
        }
        return result
    }
}
