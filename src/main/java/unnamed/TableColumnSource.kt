package unnamed

import javafx.scene.Node
import javafx.scene.control.TableColumnBase

/**
 * A column of a [javafx.scene.control.TableView] or [javafx.scene.control.TreeTableView],
 * together with the [Node] it was found through.
 */
class TableColumnSource(val column: TableColumnBase<*, *>, val node: Node) : UiNodeSource {
    /**
     * Lookups for this column go through the node it was found through, not through the column.
     */
    override val lookupNode: Node = node
}
