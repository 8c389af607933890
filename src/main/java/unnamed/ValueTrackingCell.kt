/*
 * Table cell base whose value is an ObservableItem: it keeps a single listener on the shown item's
 * status property, moves that listener whenever the cell is given a different item, and routes
 * both row changes and status changes into updateCellContent. Subclasses supply only
 * updateCellContent, since updateItem is final.
 */
package unnamed

import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableCell

abstract class ValueTrackingCell : TableCell<ObservableItem, ObservableItem>() {
    /**
     * The item that currently carries itemListener; null while the cell is empty.
     */
    private var item: ObservableItem? = null
    private val itemListener = ChangeListener<StatusRecord?>(::itemPropertyChanged)

    final override fun updateItem(item: ObservableItem?, empty: Boolean) {
        super.updateItem(item, empty)
        // An empty cell is treated as having no item, even if JavaFX passes a stale one.
        val resolvedItem = if (empty) {
            null
        } else {
            item
        }
        // Move the status listener to the newly shown item
        if (resolvedItem !== this.item) {
            this.item?.property?.removeListener(itemListener)
            this.item = resolvedItem
            resolvedItem?.property?.addListener(itemListener)
        }
        val status = resolvedItem?.property?.get()
        updateCellContent(resolvedItem, status)
    }

    protected abstract fun updateCellContent(item: ObservableItem?, status: StatusRecord?)

    private fun itemPropertyChanged(
        value: ObservableValue<*>,
        ignored: StatusRecord?,
        newItem: StatusRecord?
    ) {
        // Uses the tracked item with the new status; the old status value is not needed.
        updateCellContent(item, newItem)
    }
}
