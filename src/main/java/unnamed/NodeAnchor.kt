/*
 * Wraps a single JavaFX node as a ChooserCommand, exposed as node.
 */
package unnamed

import javafx.scene.Node

class NodeAnchor(val node: Node) : ChooserCommand
