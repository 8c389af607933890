package unnamed

import javafx.geometry.Dimension2D
import javafx.scene.Node
import javafx.scene.control.Dialog
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.layout.Region
import javafx.stage.Screen
import javafx.stage.Stage

/**
 * The strip at the top of a decorated dialog ([DialogHeaders.decorateDialog]) by which the user
 * moves the dialog's window. A press within the top 5 scene pixels grabs the top edge and resizes
 * the window instead. Dropping the window with the pointer at the top of the screen snaps it to
 * fill the screen, as does a double click; dragging a snapped (or maximized) window restores its
 * former size, with the grab point kept at the same share of the width and height.
 */
class DragResizer(private val dialog: Dialog<*>) {

    private var moved = false
    private var awayFromTopEdge = true
    private var pressScreenX = 0.0
    private var pressSceneX = 0.0
    private var pressSceneY = 0.0
    private var startX = 0.0
    private var startY = 0.0
    private var startWidth = 0.0
    private var startHeight = 0.0
    private var snapped = false
    private var restoredSize = Dimension2D(0.0, 0.0)

    /** Whether the window fills the screen because it was snapped there. */
    fun isSnapped(): Boolean = snapped

    /** The strip, with its mouse handlers; it goes at the top of the dialog's content. */
    fun install(): Node = Region().apply {
        styleClass += "drag-resizer"
        minHeight = 6.0
        prefHeight = 6.0
        maxWidth = Double.MAX_VALUE
        addEventHandler(MouseEvent.MOUSE_PRESSED, ResizeStartHandler2(this@DragResizer))
        addEventHandler(MouseEvent.MOUSE_DRAGGED) { onDrag(it) }
        addEventHandler(MouseEvent.MOUSE_RELEASED) { onRelease(it) }
        addEventHandler(MouseEvent.MOUSE_CLICKED) { if (it.button == MouseButton.PRIMARY && it.clickCount == 2) toggleSnap() }
    }

    private fun onDrag(event: MouseEvent) {
        val stage = getStage(this)
        if (!isMoving(this)) {
            // The top edge follows the pointer; the bottom edge stays where it is.
            val bottom = stage.y + stage.height
            val top = minOf(event.screenY, bottom - stage.minHeight.coerceAtLeast(50.0))
            stage.y = top
            stage.height = bottom - top
            moved = true
            return
        }
        if (isMaximized(this) || snapped) {
            // A snapped window stays until the pointer has gone a few pixels from the press.
            if (Math.abs(event.screenX - pressScreenX) < 5.0) return
            stage.isMaximized = false
            snapped = false
            stage.width = restoredSize.width
            stage.height = restoredSize.height
        }
        stage.x = event.screenX - pressSceneX
        stage.y = event.screenY - pressSceneY
        moved = true
    }

    private fun onRelease(event: MouseEvent) {
        val stage = getStage(this)
        stage.scene.root.isCache = false
        // A move dropped at the top of the screen (the pointer within its first 5 pixels) snaps.
        if (moved && isMoving(this) && !snapped) {
            val screen = Screen.getScreensForRectangle(event.screenX, event.screenY, 1.0, 1.0).firstOrNull() ?: Screen.getPrimary()
            if (event.screenY <= screen.visualBounds.minY + 5.0) snapTo(stage, screen)
        }
        moved = false
    }

    private fun toggleSnap() {
        val stage = getStage(this)
        if (snapped) {
            snapped = false
            stage.width = restoredSize.width
            stage.height = restoredSize.height
            stage.x = startX
            stage.y = startY
            return
        }
        startX = stage.x
        startY = stage.y
        val screen = Screen.getScreensForRectangle(stage.x, stage.y, stage.width, stage.height).firstOrNull() ?: Screen.getPrimary()
        snapTo(stage, screen)
    }

    private fun snapTo(stage: Stage, screen: Screen) {
        restoredSize = Dimension2D(if (startWidth > 0) startWidth else stage.width, if (startHeight > 0) startHeight else stage.height)
        val bounds = screen.visualBounds
        stage.x = bounds.minX
        stage.y = bounds.minY
        stage.width = bounds.width
        stage.height = bounds.height
        snapped = true
    }

    companion object {
        @JvmStatic
        fun getStage(resizer: DragResizer): Stage = resizer.dialog.dialogPane.scene.window as Stage

        /** A press away from the top edge moves the window; one at the top edge resizes it. */
        @JvmStatic
        fun isMoving(resizer: DragResizer): Boolean = resizer.awayFromTopEdge

        @JvmStatic
        fun isMaximized(resizer: DragResizer): Boolean = getStage(resizer).isMaximized

        /** The size the window had before it was snapped or maximized. */
        @JvmStatic
        fun getRestoredSize(resizer: DragResizer): Dimension2D =
            if (resizer.restoredSize.width > 0) resizer.restoredSize else Dimension2D(getStage(resizer).width, getStage(resizer).height)

        @JvmStatic
        fun setMoved(resizer: DragResizer, moved: Boolean) { resizer.moved = moved }

        @JvmStatic
        fun setAwayFromTopEdge(resizer: DragResizer, away: Boolean) { resizer.awayFromTopEdge = away }

        @JvmStatic
        fun setPressScreenX(resizer: DragResizer, x: Double) { resizer.pressScreenX = x }

        @JvmStatic
        fun setPressSceneX(resizer: DragResizer, x: Double) { resizer.pressSceneX = x }

        @JvmStatic
        fun setPressSceneY(resizer: DragResizer, y: Double) { resizer.pressSceneY = y }

        @JvmStatic
        fun setStartX(resizer: DragResizer, x: Double) { resizer.startX = x }

        @JvmStatic
        fun setStartY(resizer: DragResizer, y: Double) { resizer.startY = y }

        @JvmStatic
        fun setStartWidth(resizer: DragResizer, width: Double) { resizer.startWidth = width }

        @JvmStatic
        fun setStartHeight(resizer: DragResizer, height: Double) { resizer.startHeight = height }
    }
}
