package unnamed

import javafx.scene.control.ComboBox
import javafx.util.Callback

fun bind(comboBox: ComboBox<DataSource>) {
    setupCells(comboBox)
    comboBox.converter = ComboBoxConverter(comboBox)
}

/**
 * Popup cells get indentation; the button cell shows the prompt when empty.
 */
fun setupCells(comboBox: ComboBox<DataSource>) {
    comboBox.cellFactory = Callback { _ -> ComboBoxCell(comboBox, true) }
    comboBox.buttonCell = ComboBoxCell(comboBox, false)
}
