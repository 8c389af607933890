package unnamed

import javafx.scene.Node

/**
 * A node together with the [RowReference] it was found through, if any,
 * and an optional label.
 */
internal class NodeMatch(val node: Node, val source: RowReference?, val label: String?)
