package unnamed

import javafx.scene.Node

/**
 * One value editor of the config editor: the node placed in the grid, the node that takes focus,
 * whether the label aligns to its top (for tall editors), and how to reload it from its setting.
 */
class EditorRow(
    val node: Node,
    val alignTop: Boolean = false,
    val focusNode: Node = node,
    val refresh: () -> Unit,
)
