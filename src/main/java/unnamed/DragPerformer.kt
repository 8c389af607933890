package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.input.drag.DragKind
import com.alravia.dbschema.ai.mcp.puppet.action.input.keyboard.Modifier
import javafx.event.EventType
import javafx.geometry.Point2D
import javafx.scene.Node
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.input.PickResult
import kotlin.math.ceil
import kotlin.math.max

/**
 * Performs one drag: press, drag past the threshold, drag over each waypoint,
 * release.
 *
 * If cleanup fails, the original cause stays primary and the cleanup failure
 * is suppressed.
 */
class DragPerformer(
    gesture: DragGesture,
    private val starter: SceneDragAndDropDriver,
    modifier: Modifier,
) {
    private val gesture = gesture
    private val source = this.gesture.source
    /**
     * Derived from the allowed modes alone, and the same set is sent with every event of the
     * gesture.
     */
    private val modifiers = KeyModifiers.of(this.gesture.allowedModes)

    /** The transfer mode asked for, from the allowed modes and the modifier held. */
    private val transferMode = transferModeFor(this.gesture.allowedModes, modifier)

    private var pressed = false
    private var kind: DragKind? = null
    private var session: DragSession? = null
    private var finished = false

    // The last point the pointer was driven to, or the start before any; a
    // cancelled gesture is released there.
    private var currentPoint = this.gesture.start

    /** Presses the button on the source. */
    fun press() {
        check(!pressed) { "the drag from ${this.gesture.start.formatted()} was pressed already" }
        pressed = true
        fireMouse(MouseEvent.MOUSE_PRESSED, source, this.gesture.start, isPrimaryButtonDown = true, isDragDetect = true)
    }

    /**
     * Drags to [point], detecting the drag once it is at least the threshold
     * away from the start.
     */
    fun dragTo(point: Point2D) {
        when (kind) {
            null -> {
                // Matches how JavaFX's own drag threshold works: a point at or past 10 from the
                // start detects the drag, nearer ones stay plain drags flagged as still able to
                // detect.
                if (point.distance(gesture.start) >= DRAG_RECOGNITION_THRESHOLD) {
                    detectDrag(point)
                } else {
                    currentPoint = point
                    fireMouse(MouseEvent.MOUSE_DRAGGED, source, point, isPrimaryButtonDown = true, isDragDetect = true)
                }
            }
            DragKind.PLAIN -> {
                currentPoint = point
                fireMouse(MouseEvent.MOUSE_DRAGGED, source, point, isPrimaryButtonDown = true, isDragDetect = false)
            }
            DragKind.DRAG_AND_DROP -> {
                currentPoint = point
                requirePlannedSession().dragOver(point)
            }
        }
    }

    /** Releases the button at the end, detecting the drag there first if it was not yet. */
    fun release(): DragOutcome {
        // A drag ending within 10 of its start is still detected, so release always has a kind to
        // act on.
        if (kind == null) {
            // A drag that never crossed the threshold is detected at its end.
            detectDrag(gesture.end)
        }
        val releasedKind = kind ?: error("the drag from ${gesture.start.formatted()} ended undetected")
        // Set before the events fire, so a failure during release is not followed by a second
        // release in cancel.
        finished = true
        return when (releasedKind) {
            DragKind.PLAIN -> {
                currentPoint = gesture.end
                fireMouse(MouseEvent.MOUSE_RELEASED, source, gesture.end, isPrimaryButtonDown = false, isDragDetect = false)
                // A press without a drag-and-drop completes as a click.
                val clickTarget = findClickTarget()
                if (clickTarget != null) {
                    fireMouse(MouseEvent.MOUSE_CLICKED, clickTarget, gesture.end, isPrimaryButtonDown = false, isDragDetect = false)
                }
                DragOutcome(DragKind.PLAIN, null)
            }
            DragKind.DRAG_AND_DROP -> {
                val droppedMode = requirePlannedSession().drop(gesture.end)
                DragOutcome(DragKind.DRAG_AND_DROP, droppedMode)
            }
        }
    }

    /**
     * Cancels a gesture left active by an exception between its phases, so
     * nothing - the button above all - is still held when the call returns.
     */
    fun cancel(cause: Throwable) {
        // Nothing is held before the press or after release, so cancel does nothing then and may
        // be called twice.
        if (!pressed || finished) return
        finished = true

        val active = session
        if (active != null) {
            // A drag-and-drop gesture is ended by its session.
            active.cancel(currentPoint, cause)
            return
        }

        // Without a drag-and-drop gesture the button is still held, and only a
        // release lets it go.
        val scene = source.scene
        val isShowing = scene?.window?.isShowing == true
        if (isShowing) {
            // The original cause stays primary: a failed release is attached to it and is not
            // rethrown.
            val probe = cause
            try {
                fireMouse(MouseEvent.MOUSE_RELEASED, source, currentPoint, isPrimaryButtonDown = false, isDragDetect = false)
            } catch (releaseFailure: Throwable) {
                probe.addSuppressed(releaseFailure)
            }
        }
    }

    /**
     * The node a press-without-drag completes as a click on: the innermost
     * node that holds both the source and the node picked under the release
     * point, if there is one.
     */
    private fun findClickTarget(): Node? {
        // A set, so each of the source's ancestors is checked in constant time.
        val underReleaseOfRelease = gesture.picker(gesture.end).ancestorsAndSelf().toSet()
        return source.ancestorsAndSelf().firstOrNull { it in underReleaseOfRelease }
    }

    /**
     * Detects the drag at [point]: a drag-and-drop when the starter begins a
     * session there, a plain drag otherwise.
     */
    fun detectDrag(point: Point2D) {
        // Detection happens at most once per gesture and needs the press first.
        check(pressed && kind == null) { "the drag from ${gesture.start.formatted()} is detected once, after its press" }
        currentPoint = point
        fireMouse(MouseEvent.MOUSE_DRAGGED, source, point, isPrimaryButtonDown = true, isDragDetect = false)

        val scene = source.requireScene("drag")
        // The starter runs the callback that fires DRAG_DETECTED and returns a session only if a
        // handler began a drag-and-drop; null leaves a plain drag.
        val started = starter.startDrag(scene, transferMode) {
            fireMouse(MouseEvent.DRAG_DETECTED, source, point, isPrimaryButtonDown = true, isDragDetect = false)
        }
        if (started == null) {
            kind = DragKind.PLAIN
            return
        }
        kind = DragKind.DRAG_AND_DROP
        session = started
        // The first drag-over is sent at the detection point so the target under it is entered at
        // once.
        started.dragOver(point)
    }

    /** The session begun when the drag was detected as a drag-and-drop. */
    private fun requirePlannedSession(): DragSession =
        session ?: error("the drag-and-drop from ${gesture.start.formatted()} was detected without a gesture")

    /** The node and its ancestors, innermost first. */
    private fun Node.ancestorsAndSelf(): List<Node> = generateSequence(this) { it.parent }.toList()

    /** Fires one mouse event on [node], at [point] in screen coordinates. */
    private fun fireMouse(
        type: EventType<MouseEvent>,
        node: Node,
        point: Point2D,
        isPrimaryButtonDown: Boolean,
        isDragDetect: Boolean,
    ) {
        // screenToLocal gives null when the node is in no window or its transform cannot be
        // inverted.
        val local = checkNotNull(node.screenToLocal(point)) {
            "cannot drag over ${describeNode(node)}: it is in no window on screen, or its transform " +
                "cannot be inverted, so the screen point ${point.formatted()} cannot be converted to its coordinates"
        }
        val inScene = node.localToScene(local)
        node.fireEvent(
            EventFactory.mouse(
                type = type,
                sceneCoordinates = inScene,
                screenCoordinates = point,
                button = MouseButton.PRIMARY,
                clickCount = 1,
                primaryButtonDown = isPrimaryButtonDown,
                primaryButtonTrigger = isDragDetect,
                modifiers = modifiers,
                pickResult = PickResult(node, inScene.x, inScene.y),
            ),
        )
    }

    private fun Point2D.formatted(): String = "(${x}, $y)"

    /** The scene of this node, which a drag-and-drop starts in; a node in none cannot [action]. */
    private fun Node.requireScene(action: String): javafx.scene.Scene =
        checkNotNull(scene) { "cannot $action ${describeNode(this)}: it is in no scene" }

    /** The screen points a drag passes over. */
    companion object DragPathPlanner {
        private const val DRAG_RECOGNITION_THRESHOLD = 10.0

        /**
         * The screen points a drag from [from] to [to] passes over: where it
         * crosses the detection threshold, then evenly spaced points from
         * there to [to].
         */
        fun planPath(from: Point2D, to: Point2D): List<Point2D> {
            val distance = from.distance(to)
            // A drag of 10 or less has no crossing point, so every point starts from the end.
            val firstPoint = if (distance <= DRAG_RECOGNITION_THRESHOLD) {
                to
            } else {
                pointAlong(from, to, DRAG_RECOGNITION_THRESHOLD / distance)
            }
            // One point per threshold length of the distance, and at least five.
            val subsequentPoints = max(5, ceil(distance / DRAG_RECOGNITION_THRESHOLD).toInt())
            val remainingPoints = (1 until subsequentPoints).map { step ->
                pointAlong(firstPoint, to, step.toDouble() / (subsequentPoints - 1))
            }
            return listOf(firstPoint) + remainingPoints
        }

        /** The point [fraction] of the way from [from] to [to]; exactly [to] once the fraction reaches 1. */
        private fun pointAlong(from: Point2D, to: Point2D, fraction: Double): Point2D = when {
            // Guards against the floating-point product overshooting or undershooting the end, so
            // the last point is exactly to.
            fraction >= 1.0 -> to
            else -> Point2D(
                from.x + (to.x - from.x) * fraction,
                from.y + (to.y - from.y) * fraction,
            )
        }
    }
}
