/*
 * Renders one completion suggestion as a list cell. The left side holds an optional icon and the
 * suggestion text, with the part matching the popup's current filter in bold. Optional detail text
 * appears in gray on the right. Each cell also installs a click handler that applies its item
 * through the popup.
 */
package unnamed

import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.control.ListCell
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox

internal class CompletionCell(private val popup: CompletionPopup): ListCell<StatementSuggestion>() {
    init {
        onMouseClicked = CellClickHandler(this, popup)
    }

    override fun updateItem(item: StatementSuggestion?, empty: Boolean) {
        super.updateItem(item, empty)
        // All content is drawn through the graphic, so the text is cleared, and empty or reused
        // cells get no graphic so that old content disappears.
        text = null
        graphic = when {
            item == null || empty -> null
            else -> buildGraphic(item)
        }
    }

    private fun buildGraphic(item: StatementSuggestion) = BorderPane().also {
        it.left = buildIconBox(item)
        item.detail()?.let { f ->
            val label = Label(f)
            label.styleClass.addAll("text-gray", "font-sm")
            BorderPane.setAlignment(label, Pos.CENTER_RIGHT)
            it.right = label
        }
    }

    private fun buildIconBox(item: StatementSuggestion) = HBox().also {
        it.alignment = Pos.CENTER_LEFT
        it.spacing = 4.0
        it.styleClass += "font-larger"
        item.unit()?.let { unit ->
            val icon = unit.icon
            val node = when (icon) {
                is IconFactory2 -> icon.createNode(IconNames.iconStyle())
                is NodeFactory -> icon.createNode()
                // A unit without an icon of its own shows none.
                else -> null
            }
            if (node != null) it.children += node
        }
        it.children += highlightText(item.toString())
    }

    private fun highlightText(s: String): Node {
        // Matching finds the first case-insensitive occurrence of the filter, and a blank filter
        // skips the search and yields -1.
        val i = popup.filter.takeUnless { it.isBlank() }?.let {
            s.lowercase().indexOf(it.lowercase())
        } ?: -1
        if (i < 0) {
            return Label(s)
        }
        // For example, the text "printLine" with the filter "line" gives i = 5 and end = 9,
        // producing "print" followed by a bold "Line" and no trailing label.
        val end = i + popup.filter.length
        return HBox().also {
            it.alignment = Pos.CENTER_LEFT
            if (i > 0) {
                it.children += Label(s.substring(0, i))
            }
            it.children += Label(s.substring(i, end)).also { label -> label.styleClass += "font-bold" }
            if (end < s.length) {
                it.children += Label(s.substring(end))
            }
        }
    }
}
