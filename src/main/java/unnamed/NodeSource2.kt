/*
 * Wraps a bare Node as a UiNodeSource found through itself.
 */
package unnamed

import javafx.scene.Node

class NodeSource2(val node: Node) : UiNodeSource {
    override val lookupNode: Node = node
}
