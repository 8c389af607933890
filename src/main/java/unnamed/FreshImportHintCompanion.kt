/*
 * Decides whether the fresh-import hint may appear and, if so, waits for the hint delay before
 * trying to show it on the current diagram. shouldShowHint requires a freshly imported, ready
 * project with entities, an available SuspensionGuard and a freshImportHint counter of zero. When
 * the delayed attempt cannot show the bubble, the quick tour starts instead.
 */
package unnamed

import javafx.event.ActionEvent
import javafx.event.EventHandler

open class FreshImportHintCompanion internal constructor() {

    fun showHintIfNeeded(workspace: Workspace) {
        if (shouldShowHint(workspace)) {
            FxSupport.playTimeline(FreshImportHint.getHintDelay(), EventHandler<ActionEvent> { onHintAction(workspace, it) })
        }
    }

    fun shouldShowHint(workspace: Workspace): Boolean {
        val project = workspace.project()
        return checkConditions(
            project.isFreshImported,
            workspace.isReady(),
            project.hasEntities(),
            PreferenceStore2.getInt("freshImportHint", 0) > 0
        )
    }

    fun checkConditions(freshImported: Boolean, ready: Boolean, hasEntities: Boolean, alreadyShown: Boolean): Boolean {
        return allConditionsMet(freshImported, ready, hasEntities, SuspensionGuard.INSTANCE.isAvailable(), alreadyShown)
    }

    fun allConditionsMet(freshImported: Boolean, ready: Boolean, hasEntities: Boolean, available: Boolean, alreadyShown: Boolean): Boolean {
        return freshImported && ready && hasEntities && available && !alreadyShown
    }

    private fun showHintOrFallback(workspace: Workspace) {
        val editor = workspace.diagramEntry()?.editor()
        // The hint anchors on the drawing's mostReferredDepict; with no diagram, editor or such
        // item, the && chain stops before a hint is built and the tour runs. Suspension is checked
        // here, when the timer fires, after the delay.
        val depict = editor?.drawing()?.mostReferredDepict
        val shown = !SuspensionGuard.INSTANCE.isSuspended() &&
            editor != null &&
            depict != null &&
            FreshImportHint.canShowHint(FreshImportHint(workspace, depict, editor))
        if (!shown) QuickTourTrigger.showTour(workspace)
    }

    private fun onHintAction(workspace: Workspace, event: ActionEvent) {
        showHintOrFallback(workspace)
    }
}
