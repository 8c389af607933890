/*
 * Collects conflicts for a team folder in the background, then picks one follow-up. If any names
 * are returned it notifies about them, otherwise it offers to save when replace is set, and
 * otherwise it starts a pull with true.
 */
package unnamed

import javafx.concurrent.Task

class LoadUpdatesTask(private val controller: FileExplorerDialog,
                      private val request: TeamFolder) : Task<ReplaceRequest>() {

    override fun succeeded() {
        val result = value
        when {
            result.names.isNotEmpty() -> controller.dispatchNotifyTeamChanged(result.names)
            result.replace -> controller.dispatchOfferSave()
            else -> controller.dispatchPull(true)
        }
    }

    override fun failed() {
        val rx = controller.localizer
        val scene = controller.findScene()
        // Failures are reported with the localized getUpdates error text.
        val s = controller.localizer.localize("error.getUpdates.text")
        ErrorReporter.reportError(rx, scene, s, exception)
    }

    override fun call(): ReplaceRequest = loadUpdates()

    private fun loadUpdates(): ReplaceRequest = controller.dispatchCollectConflicts(request)
}
