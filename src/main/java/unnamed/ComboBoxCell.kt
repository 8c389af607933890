/*
 * Renders data sources in a combo box. Cells created with showPrompt true (the popup entries)
 * indent each source by 16 pixels per ancestor. Every non-empty cell shows the source name with
 * its type badge to the right.
 */
package unnamed

import javafx.geometry.Insets
import javafx.scene.control.ComboBox
import javafx.scene.control.ContentDisplay
import javafx.scene.control.Label
import javafx.scene.control.ListCell

internal class ComboBoxCell(
    private val combo: ComboBox<DataSource>,
    private val showPrompt: Boolean,
) : ListCell<DataSource>() {

    override fun updateItem(item: DataSource?, empty: Boolean) {
        super.updateItem(item, empty)
        isMnemonicParsing = false
        contentDisplay = ContentDisplay.RIGHT
        if (empty) {
            // Only a cell made with showPrompt false shows the prompt text when empty; popup cells
            // stay blank.
            text = if (!showPrompt) combo.promptText else null
            graphic = null
            return
        }
        // Counts parentSource links, so a source whose parent has no parent gives depth 1 and a
        // left padding of 20.
        val depth = generateSequence(item?.parentSource) { it.parentSource }.count()
        if (showPrompt) padding = Insets(4.0, 4.0, 4.0, 4.0 + depth * 16.0)
        // A non-empty cell holding null still shows the prompt text.
        if (item == null) {
            text = combo.promptText
            graphic = null
        } else {
            text = item.displayName
            val badge = Label(item.sourceType.label ?: item.sourceType.name.lowercase())
            badge.styleClass.add("dashboard-badge")
            graphic = badge
        }
    }
}
