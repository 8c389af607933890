package unnamed

import javafx.geometry.Point2D
import javafx.scene.Node
import javafx.stage.PopupWindow
import javafx.stage.Window

class NodeUnderPoint(
    private val nodeRoot: WindowService,
    private val stageLookup: ActionabilityChecker,
    private val pointerGesture: KeyboardDriver,
) : Formatter {
    override fun update(pointer: PointerHandle, moveCursor: Boolean) {
        val point = pointOf(pointer)
        val target = nodeAt(point)
        // The shape is updated even when the cursor does not move, and is based on a null target
        // when no window is hit.
        pointer.showShape(CursorType.forNode(target))
        if (!moveCursor) return

        // Moves the pointer from the previous node to the new one.
        pointerGesture.move(target, pointer.node, point)
        pointer.bind(target)
    }

    override fun format(pointer: PointerHandle): String? =
        nodeAt(pointOf(pointer))?.let { target -> NodeSource2(target).idPath() }

    /** The node under the point in the scene of the window the point lies in. */
    private fun nodeAt(point: Point2D): Node? {
        val window = windowAt(point) ?: return null
        val sceneRoot = window.scene?.root ?: return null
        return stageLookup.findHit(sceneRoot, point)
    }

    /** Among the windows containing the point: the last popup, else the last focused window, else the last one. */
    private fun windowAt(point: Point2D): Window? {
        val hits = nodeRoot.showingWindows().filter { window -> contains(window, point) }
        // Popups win over the focused window because they are drawn above their owner.
        return hits.lastOrNull { it is PopupWindow }
            ?: hits.lastOrNull { it.isFocused }
            ?: hits.lastOrNull()
    }

    /**
     * Right and bottom edges are excluded, so a point on the shared edge of two adjacent windows
     * falls into only one.
     */
    private fun contains(window: Window, point: Point2D): Boolean =
        point.x >= window.x && point.x < window.x + window.width && point.y >= window.y &&
            point.y < window.y + window.height

    /** The cursor's screen position as a point. */
    private fun pointOf(pointer: PointerHandle): Point2D =
        Point2D(pointer.position.x, pointer.position.y)
}
