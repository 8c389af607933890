package unnamed

import javafx.scene.control.Cell

/** A [Cell] holding a model item. */
class CellAnchor(val cell: Cell<*>, private val item: Any?) : ChooserCommand
