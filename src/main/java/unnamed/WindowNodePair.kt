/*
 * Holds a window together with a node; both are required and read-only.
 */
package unnamed

import javafx.scene.Node
import javafx.stage.Window

class WindowNodePair(
    val window: Window,
    val node: Node,
)
