/*
 * Opens a window owned by the scene's window that steps through a tip dialog's steps, with back,
 * next and close buttons and arrow keys routed through ArrowKeyHandler. The constructor builds and
 * shows it only when there are steps. Every move goes through show, which wraps or clamps the
 * index, displays the step and writes the index back to tips.position.
 */
package unnamed

import javafx.geometry.Insets
import javafx.scene.Scene
import javafx.scene.control.Label
import javafx.scene.input.KeyEvent
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.Region
import javafx.stage.Stage

/**
 * A window over [scene] that pages through the steps of [tips], one [TourStepPane] at a time.
 * It opens when made; tips without steps open nothing.
 */
class Paginator(private val scene: Scene, private val tips: BaseTipDialog) {

    private val rx = Localizer2(Paginator::class, this)
    private val stage = Stage()
    private val stepPane = TourStepPane { link -> BrowserLauncher.openUrl(scene, link) }
    private val counter = Label()
    private val back = rx.button("back") { show(index - 1) }
    private val next = rx.button("next") { show(index + 1) }
    private var index = tips.startIndex()

    init {
        if (tips.steps.isNotEmpty()) {
            val close = rx.button("close") { stage.close() }
            close.isCancelButton = true
            val spacer = Region()
            HBox.setHgrow(spacer, Priority.ALWAYS)
            val bar = HBox(8.0, counter, spacer, back, next, close)
            bar.padding = Insets(10.0)
            stage.scene = Scene(BorderPane(stepPane, null, null, bar, null), 860.0, 620.0)
            stage.scene.stylesheets.addAll(scene.stylesheets)
            val arrows = ArrowKeyHandler(this)
            stage.scene.addEventHandler(KeyEvent.KEY_PRESSED) { arrows.handle(it) }
            stage.title = tips.getDialogTitle()
            stage.initOwner(scene.window)
            show(index)
            stage.show()
        }
    }

    /** The step before the shown one. */
    fun previous() = show(index - 1)

    /** The step after the shown one. */
    fun next() = show(index + 1)

    private fun show(target: Int) {
        val count = tips.steps.size
        // With cycling, 5 steps turn target -1 into 4 and 5 into 0; without it, the target is
        // clamped to 0..4. At least one step is needed, since a count of 0 makes both branches
        // throw.
        index = if (tips.cycleTips()) Math.floorMod(target, count) else target.coerceIn(0, count - 1)
        stepPane.showStep(tips.steps[index])
        tips.position = index
        counter.text = "${index + 1} / $count"
        // Back and next disable only at the first and last step, and only when not cycling.
        back.isDisable = !tips.cycleTips() && index == 0
        next.isDisable = !tips.cycleTips() && index == count - 1
    }
}
