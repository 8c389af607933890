package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowInfo

import javafx.geometry.Point2D
import javafx.scene.Node
import javafx.stage.Window

/**
 * A resolved click target: the window, the node, its label and anchor, its screen bounds and its
 * centre point.
 */
class ClickTarget(
    val window: Window,
    val info: WindowInfo,
    val node: Node,
    val label: String,
    val anchor: ChooserCommand,
    val bounds: ScreenBounds,
    private val centerPoint: Point2D,
    private val fallback: (() -> Throwable)? = null,
) {
    /**
     * Reading center throws the fallback's error when one is set, so callers cannot click a target
     * that has no usable point.
     */
    val center: Point2D
        get() {
            // Where an error supplier is set, its error is thrown instead.
            fallback?.let { throw it() }
            return centerPoint
        }

    companion object NodeBoundsHelper {

        /** The node's bounds on screen, or an [IllegalStateException] where it has none. */
        fun screenBoundsOf(node: Node): ScreenBounds {
            // A node in no showing window has no bounds, so this throws instead of returning
            // zeros. The message names the node's class and its id, if it has one.
            val b = screenBounds(node) ?: error(
                "${ClassNames.nameOf(node.javaClass)}${node.id?.let { " \"$it\"" } ?: ""} " +
                        "is in no showing window, so it has no bounds on screen",
            )
            return ScreenBounds(b.minX, b.minY, b.width, b.height)
        }

        /** The centre of a [ScreenBounds]. */
        fun centerOf(bounds: ScreenBounds) = Point2D(
            bounds.x + bounds.width / 2,
            bounds.y + bounds.height / 2,
        )
    }
}
