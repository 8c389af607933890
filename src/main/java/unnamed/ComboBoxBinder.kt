package unnamed

import javafx.scene.control.ComboBox
import javafx.util.StringConverter

/** The cells of a data source combo (ComboBoxCell: popup entries indented by depth, with a type badge) and its converter. */
object ComboBoxBinder {
    fun bind(combo: ComboBox<DataSource?>) {
        setupCells(combo)
        @Suppress("UNCHECKED_CAST")
        combo.converter = ComboBoxConverter(combo as ComboBox<DataSource>) as StringConverter<DataSource?>
    }

    /** New cells, so the combo shows its value (or the prompt text) after its items were replaced. */
    fun setupCells(combo: ComboBox<DataSource?>) {
        @Suppress("UNCHECKED_CAST")
        val sources = combo as ComboBox<DataSource>
        sources.setCellFactory { ComboBoxCell(sources, true) }
        sources.buttonCell = ComboBoxCell(sources, false)
    }
}
