package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenPoint

import javafx.geometry.Point2D
import javafx.scene.Node
import javafx.scene.input.MouseButton

/**
 * A node's click point, in JavaFX coordinates and in screen coordinates, with the button and modifiers to use there.
 *
 * @param point the click point in JavaFX coordinates
 * @param screenPoint the same point in screen coordinates
 */
internal class PointerPress(
    val node: Node,
    val point: Point2D,
    val screenPoint: ScreenPoint,
    val button: MouseButton,
    val context: KeyModifiers,
)
