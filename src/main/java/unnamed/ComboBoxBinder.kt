package unnamed

import javafx.scene.control.ComboBox
import javafx.scene.control.ListCell

/** The cells of a data source combo: each source by its name, the empty entry blank. */
object ComboBoxBinder {
    fun bind(combo: ComboBox<DataSource?>) {
        combo.setCellFactory { SourceCell() }
        combo.buttonCell = SourceCell()
    }

    /** A new button cell, so the combo shows its value (or the prompt text) after its items were replaced. */
    fun setupCells(combo: ComboBox<DataSource?>) {
        combo.buttonCell = SourceCell()
    }

    private class SourceCell : ListCell<DataSource?>() {
        override fun updateItem(item: DataSource?, empty: Boolean) {
            super.updateItem(item, empty)
            text = if (empty || item == null) null else item.displayName
        }
    }
}
