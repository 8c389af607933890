/*
 * Holds two JavaFX nodes together with an action that may be null.
 */
package unnamed

import javafx.scene.Node

class NodeActionPair(
  val primaryNode: Node,
  val secondaryNode: Node,
  val action: (() -> Unit)?
)
