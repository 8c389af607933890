/*
 * Pairs a label with a required node and an optional second node.
 */
package unnamed

import javafx.scene.Node

class NamedNodePair(val label: String, val primary: Node, val secondary: Node? = null)
