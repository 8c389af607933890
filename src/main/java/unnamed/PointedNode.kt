package unnamed

import javafx.geometry.Point2D
import javafx.scene.Node

/** A node and the point that picked it. */
class PointedNode(val node: Node, val point: Point2D)
