package unnamed

import javafx.scene.control.IndexedCell

/** The cell a node lies in, with the row index it shows and that row's item (see [CellFinder.findCell]). */
data class CellInfo(val cell: IndexedCell<*>, val index: Int, val item: Any?)
