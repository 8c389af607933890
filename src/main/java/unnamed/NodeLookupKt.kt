package unnamed

import javafx.geometry.Point2D
import javafx.scene.Node

/**
 * Returns the node a click at [location] hits for a control or cell anchor, falling back to the
 * target's own node; for any other anchor returns the target's node.
 */
fun ClickTarget.findNodeAt(location: Point2D, checks: ActionabilityChecker): Node =
  when (anchor) {
    is ControlAnchor, is CellAnchor -> checks.findHit(node, location) ?: node
    else -> node
  }
