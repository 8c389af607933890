package unnamed

import javafx.scene.Node
import javafx.scene.control.TableColumnBase

/** A table column, its header node and, if any, a content node. */
class TableColumnAnchor(
    private val column: TableColumnBase<*, *>,
    private val header: Node,
    val content: Node?,
) : ChooserCommand
