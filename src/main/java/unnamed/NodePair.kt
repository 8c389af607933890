package unnamed

import javafx.scene.Node

/** A node paired with an optional second node. */
internal class NodePair(
    val first: Node,
    val second: Node?
)
