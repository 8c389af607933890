package unnamed

import javafx.beans.property.BooleanProperty
import javafx.beans.property.SimpleBooleanProperty

/**
 * One page of a print: its column and row among the pages the content is cut into, and whether
 * it is chosen for printing.
 */
class PageInfo(private val column: Int, private val row: Int) {
    private val selected: BooleanProperty = SimpleBooleanProperty(true)

    fun column(): Int = column

    fun row(): Int = row

    fun isSelected(): Boolean = selected.get()

    fun selectedProperty(): BooleanProperty = selected
}
