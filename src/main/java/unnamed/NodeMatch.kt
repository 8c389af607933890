package unnamed

import javafx.scene.Node

/**
 * A node together with the [RowReference] it was found through, if any,
 * and an optional column id.
 */
internal class NodeMatch(val node: Node, val row: RowReference?, val column: String?)
