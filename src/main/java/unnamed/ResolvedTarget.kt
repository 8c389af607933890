package unnamed

import javafx.scene.Node
import javafx.stage.Window

/**
 * What [UiFindNodesTool.resolveTarget] resolved its query to: the window searched and the node the query is read from, absent for a whole window.
 */
internal class ResolvedTarget(val window: Window, val node: Node?)
