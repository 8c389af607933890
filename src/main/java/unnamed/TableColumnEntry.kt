package unnamed

import javafx.scene.Node
import javafx.scene.control.TableColumnBase

/**
 * Wrapper for a table column that is added as a virtual child node.
 */
class TableColumnEntry(val column: TableColumnBase<*, *>, val owner: Node) : SelectionEvent
