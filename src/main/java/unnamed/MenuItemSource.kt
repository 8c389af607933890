package unnamed

import javafx.scene.Node
import javafx.scene.control.MenuItem

/**
 * A [MenuItem], together with the [Node] it was found through.
 */
class MenuItemSource(val menuItem: MenuItem, val node: Node) : UiNodeSource {
    /**
     * A MenuItem is not a Node itself, so lookups use the node it was found through.
     */
    override val lookupNode: Node = node
}
