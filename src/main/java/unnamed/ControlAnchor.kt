/*
 * Holds one JavaFX node as a ChooserCommand, exposed as node.
 */
package unnamed

import javafx.scene.Node

class ControlAnchor(val node: Node) : ChooserCommand
