/*
 * Shows a one-time tip bubble next to a diagram item after a fresh import, offering a browse
 * action and a new SQL editor action, and then hands over to the quick tour. The companion's
 * canShowHint is the entry point: tryShowHint places the bubble at the item's scene bounds, bumps
 * the freshImportHint preference counter and starts a timer. When that timer ends, mouse-press and
 * scroll filters go on the canvas so that the next such input hides the bubble. Every exit path
 * removes those filters first, before hiding the bubble or starting the quick tour.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Depict
import com.alravia.dbschema.diagram.model.TreeUnit

import javafx.event.ActionEvent
import javafx.event.EventHandler
import javafx.geometry.Bounds
import javafx.scene.Scene
import javafx.scene.control.Button
import javafx.scene.input.InputEvent
import javafx.scene.input.MouseEvent
import javafx.scene.input.ScrollEvent
import javafx.util.Duration

import org.apache.logging.log4j.LogManager

class FreshImportHint internal constructor(
    private val window: Workspace,
    private val depict: Depict,
    private val canvas: DiagramPane2
) {
    private val browseButton: Button = window.localizer().button("freshImportBrowse") { onBrowseClicked(this) }
    private val sqlButton: Button = window.localizer().button("freshImportSql") { onSqlClicked(this) }
    private val bubble: TipBubble = TipBubble(
        window.localizer(),
        "bubbleFreshImport",
        actions = listOf(browseButton, sqlButton),
        onClose = { onBubbleDismissed(this) }
    )
    /**
     * Kept as a single instance because JavaFX removes an event filter only when it is given the
     * same handler object that was added.
     */
    private val inputFilter: EventHandler<InputEvent> = EventHandler<InputEvent> { onInputEvent(this, it) }

    private fun tryShowHint(): Boolean {
        // Returns false without touching the counter when the bubble is not shown; the bounds are
        // passed as a supplier rather than computed here.
        if (!bubble.showIn(window as Scene, { boundsOf(this) })) return false
        // The counter makes the hint one-off: the companion's shouldShowHint treats any value
        // above 0 as already shown, so 0 becomes 1 here and blocks later shows.
        PreferenceStore2.setInt("freshImportHint", PreferenceStore2.getInt("freshImportHint", 0) + 1)
        log.info { shownMessage() }
        // After hideDelay (5 s) the filters are installed rather than the bubble hidden; from then
        // on a press or scroll on the canvas closes it.
        FxSupport.playTimeline(hideDelay, EventHandler<ActionEvent> { onActionEvent(this, it) })
        return true
    }

    private fun installFilters() {
        // The timer can fire after a button or the close control has already closed the bubble;
        // this check keeps the filters off the canvas in that case.
        if (bubble.isShowing) {
            canvas.addEventFilter(MouseEvent.MOUSE_PRESSED, inputFilter)
            canvas.addEventFilter(ScrollEvent.ANY, inputFilter)
        }
    }

    private fun computeBounds(): Bounds? {
        // Null when the canvas has no bounds for this item; otherwise the drawing pane's local
        // bounds are mapped to scene coordinates, matching the Scene that is passed to showIn.
        val bounds = canvas.depictBounds(depict) ?: return null
        return canvas.drawingPane().localToScene(bounds)
    }

    private fun runActionAndClose(action: String, function: () -> Unit) {
        log.info { "Fresh import hint: $action" }
        // Filters come off and the bubble closes before the action runs, so the action starts with
        // the hint gone; the quick tour follows the action.
        removeFilters()
        bubble.hide()
        function()
        QuickTourTrigger.showTour(window)
    }

    private fun dismissHint() {
        log.info { dismissedMessage() }
        removeFilters()
        QuickTourTrigger.showTour(window)
    }

    private fun hideAndCloseHint() {
        removeFilters()
        // Removing the filters is unconditional; logging, hiding and the quick tour happen only if
        // the bubble is still up, so input that arrives after it closed does nothing more.
        if (bubble.isShowing) {
            log.info { hiddenMessage() }
            bubble.hide()
            QuickTourTrigger.showTour(window)
        }
    }

    private fun removeFilters() {
        canvas.removeEventFilter(MouseEvent.MOUSE_PRESSED, inputFilter)
        canvas.removeEventFilter(ScrollEvent.ANY, inputFilter)
    }

    private fun browseEntity() {
        // The table is selected before the browse action, because that action works on whatever is
        // currently selected.
        canvas.focusEntity(depict.entity)
        fireAction("browseSelected")
    }

    private fun fireAction(actionId: String) {
        // Looks the handler up by id and fires it with a new event; when no handler is registered
        // under that id, nothing happens.
        window.localizer().actionHandler(actionId)?.handle(ActionEvent())
    }

    /**
     * Routes the lambdas built in the constructor back to the private instance methods;
     * canShowHint is the public entry to tryShowHint, and getHintDelay exposes the 2 s wait used
     * before showing.
     */
    companion object : FreshImportHintCompanion() {
        private val log = ServiceLogger(LogManager.getLogger(classNameOf(FreshImportHintCompanion::class.java)))
        private val showDelay = Duration.seconds(2.0)
        private val hideDelay = Duration.seconds(5.0)

        fun getHintDelay(): Duration = showDelay

        fun canShowHint(hint: FreshImportHint): Boolean = hint.tryShowHint()

        private fun runBrowse(hint: FreshImportHint) {
            hint.browseEntity()
        }

        private fun onBrowseClicked(hint: FreshImportHint) {
            hint.runActionAndClose("browse", { runBrowse(hint) })
        }

        private fun onNewSqlEditor(hint: FreshImportHint) {
            hint.fireAction("newSqlEditor")
        }

        private fun onSqlClicked(hint: FreshImportHint) {
            hint.runActionAndClose("sql", { onNewSqlEditor(hint) })
        }

        private fun onBubbleDismissed(hint: FreshImportHint) {
            hint.dismissHint()
        }

        private fun onInputEvent(hint: FreshImportHint, event: javafx.scene.input.InputEvent) {
            hint.hideAndCloseHint()
        }

        private fun boundsOf(hint: FreshImportHint): Bounds? = hint.computeBounds()

        private fun shownMessage(): String = "Fresh import hint: shown"

        private fun onActionEvent(hint: FreshImportHint, event: ActionEvent) {
            hint.installFilters()
        }

        private fun dismissedMessage(): String = "Fresh import hint: dismissed"

        private fun hiddenMessage(): String = "Fresh import hint: hidden"
    }
}
