/*
 * Pairs a window with a node that may be null.
 */
package unnamed

import javafx.scene.Node
import javafx.stage.Window

class WindowNodeRef internal constructor(
    val window: Window,
    val node: Node?,
)
