package unnamed

import javafx.geometry.Point2D
import javafx.scene.Node
import javafx.scene.input.TransferMode

/**
 * A drag, held as one object: its source, its screen endpoints, its timing,
 * how a screen point picks a node, and the transfer modes it allows.
 */
class DragGesture(
    val source: Node,
    val start: Point2D,
    val end: Point2D,
    val durationMillis: Double,
    val speed: Double,
    val picker: (Point2D) -> Node,
    val allowedModes: Set<TransferMode>,
)
