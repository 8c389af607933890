package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.input.keyboard.Modifier
import javafx.geometry.Point2D
import javafx.scene.Node

/**
 * A drag, held as one object: its source, its screen endpoints, its timing,
 * how a screen point picks a node, and the modifier keys held through it.
 */
class DragGesture(
    val source: Node,
    val start: Point2D,
    val end: Point2D,
    val durationMillis: Double,
    val speed: Double,
    val picker: (Point2D) -> Node,
    val allowedModes: Set<Modifier>,
)
