package unnamed

import javafx.event.EventType
import javafx.geometry.Point2D
import javafx.scene.Scene
import javafx.scene.input.DragEvent
import javafx.scene.input.Dragboard
import javafx.scene.input.TransferMode

/**
 * A drag started by [SceneDragAndDropDriver], moved and dropped one event at a time.
 *
 * @param dragboard The dragboard the started drag carries.
 * @param previousHandler The scene's previous drag-and-drop handler, bound again at finish.
 * @param allowedMode The mode [dragOver] offers the target.
 */
public class DragSession(
    private val driver: SceneDragAndDropDriver,
    private val scene: Scene,
    private val handler: Any,
    private val dragboard: Dragboard,
    private val previousHandler: Any?,
    private val allowedMode: TransferMode,
    private val access: JavaFxInternals,
) {
    /**
     * Null until a drag-over is accepted; the drop then carries null as its mode.
     */
    private var currentMode: TransferMode? = null
    private var dropped = false

    /**
     * Moves the drag over [point], and keeps the mode the drag-over event is accepted in.
     *
     * @param point Where the drag goes, in screen coordinates.
     */
    public fun dragOver(point: Point2D) {
        // Moves after the drop or a cancel are refused, since the scene's handler has already been
        // restored.
        check(!dropped) {
            "the drag-and-drop has ended, and cannot move over ${describePoint(point)}"
        }
        val event = createEvent(DragEvent.DRAG_OVER, point, allowedMode)
        // Replaced on every move, so only the last drag-over's accepted mode reaches the drop.
        currentMode = driver.invokeMethod(access.pickMethod, handler, event) as TransferMode?
    }

    /**
     * Drops at [point], then finishes the drag. When the drop throws, the drag is finished anyway and the
     * throw goes on.
     *
     * @param point Where the drag drops, in screen coordinates.
     * @return The mode the drop was accepted in, or null when nothing accepted it.
     */
    public fun drop(point: Point2D): TransferMode? {
        check(!dropped) {
            "the drag-and-drop has ended, and cannot drop at ${describePoint(point)}"
        }
        // Set before the drop runs, so a throwing drop cannot be dropped or cancelled twice.
        dropped = true
        val mode = try {
            val event = createEvent(DragEvent.DRAG_DROPPED, point, currentMode)
            driver.invokeMethod(access.sceneMethod, handler, event) as TransferMode?
        } catch (failure: Throwable) {
            // The drop's own failure stays primary; anything the cleanup throws is added to it as
            // suppressed.
            cancelWith(point, failure)
            throw failure
        }
        finish(point, mode)
        return mode
    }

    /**
     * Finishes the drag after [failure], and does nothing for a drag already ended.
     *
     * @param point Where the drag reports ending, in screen coordinates.
     */
    public fun cancel(point: Point2D, failure: Throwable) {
        // Does nothing once dropped or cancelled, so a cancel after a drop is harmless.
        if (dropped) return
        dropped = true
        cancelWith(point, failure)
    }

    /**
     * Finishes the drag with no mode, adding anything that throws to [failure] as suppressed.
     */
    private fun cancelWith(point: Point2D, failure: Throwable) {
        try {
            finish(point, null)
        } catch (secondary: Throwable) {
            // Cleanup failures are kept as suppressed and never replace the original failure.
            failure.addSuppressed(secondary)
        }
    }

    /**
     * Releases the dragboard, fires the drag-done event with [mode], and binds the scene to the previous
     * handler again.
     */
    private fun finish(point: Point2D, mode: TransferMode?) {
        try {
            driver.endDrag(handler, access)
            val event = createEvent(DragEvent.DRAG_DONE, point, mode)
            driver.invokeMethod(access.focusMethod, handler, event)
        } finally {
            // Runs even when releasing or the done event throws, so the scene never keeps this
            // session's handler.
            access.sceneField.set(scene, previousHandler)
        }
    }

    /**
     * Builds a drag event at a screen point, with the scene point converted through the scene's root.
     *
     * @throws IllegalStateException When the root cannot convert the point.
     */
    private fun createEvent(type: EventType<DragEvent>, point: Point2D, mode: TransferMode?): DragEvent {
        val root = scene.root
        // screenToLocal returns null when the root cannot convert the point, for example when it
        // is not showing.
        val localPoint = checkNotNull(root.screenToLocal(point)) {
            "the scene's root cannot convert ${describePoint(point)} to its coordinates," +
                " so the drag-and-drop has no point there"
        }
        // Screen to root-local, then to scene, gives the scene coordinates DragEvent expects.
        val scenePoint = root.localToScene(localPoint)
        return DragEvent(
            scene, scene, type, dragboard, scenePoint.x, scenePoint.y, point.x, point.y,
            mode, null, null, null,
        )
    }

    private fun describePoint(point: Point2D): String = "(${point.x}, ${point.y})"
}
