package unnamed

import javafx.geometry.Bounds
import javafx.scene.Node

/** The node's bounds on the screen, or null where it is in no window. */
fun screenBounds(node: Node): Bounds? = node.localToScreen(node.boundsInLocal)
