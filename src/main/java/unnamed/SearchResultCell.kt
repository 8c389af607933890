/*
 * List cell that shows a table's qualified name with a link to its right. For an item with an
 * error, the link shows the message in red and calls onShowSql. Otherwise it shows the match count
 * in blue and calls onShowMatches. Because cells are reused, updateItem resets the graphic, text,
 * style class and link action on every call.
 */
package unnamed

import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.ContentDisplay
import javafx.scene.control.Label
import javafx.scene.control.ListCell
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority

class SearchResultCell(
    private val localizer: Localizer2,
    private val onShowMatches: (SearchTableSummary) -> Unit,
    private val onShowSql: (SearchTableSummary) -> Unit
) : ListCell<SearchTableSummary>() {

    /**
     * Unbounded max width together with the ALWAYS hgrow lets the name take the spare space and
     * push the link to the right edge.
     */
    private val nameLabel = Label().apply {
        maxWidth = Double.MAX_VALUE
    }

    private val linkLabel = ActionLink("").apply {
        isUnderline = true
    }

    private val container = HBox(nameLabel, linkLabel).apply {
        alignment = Pos.CENTER_LEFT
        HBox.setHgrow(nameLabel, Priority.ALWAYS)
        HBox.setMargin(linkLabel, Insets(0.0, 0.0, 0.0, 16.0))
    }

    init {
        graphic = container
        // GRAPHIC_ONLY together with text set to null in updateItem means only the container is
        // rendered.
        contentDisplay = ContentDisplay.GRAPHIC_ONLY
    }

    override fun updateItem(item: SearchTableSummary?, empty: Boolean) {
        super.updateItem(item, empty)
        text = null
        if (empty || item == null) {
            // Empty cells drop the graphic so a reused cell shows no stale table.
            graphic = null
        } else {
            graphic = container
            nameLabel.text = item.qualifiedTableName
            if (item.hasError) {
                linkLabel.text = item.errorMessage
                // The opposite class is removed first because a reused cell may have shown the
                // other state; the contains check keeps the class from being added twice.
                linkLabel.styleClass.removeAll("text-blue")
                if(!linkLabel.styleClass.contains("text-red")) linkLabel.styleClass.add("text-red")
                linkLabel.setOnAction { onShowSql(item) }
            } else {
                // Exactly one match uses the singular string; any other count, for example 0 or 5,
                // is passed into matchesCount.text.
                linkLabel.text = if (item.matchCount == 1) {
                    localizer.getString("matchCount.text")
                } else {
                    localizer.getString("matchesCount.text", item.matchCount.toString())
                }
                linkLabel.styleClass.removeAll("text-red")
                if(!linkLabel.styleClass.contains("text-blue")) linkLabel.styleClass.add("text-blue")
                linkLabel.setOnAction { onShowMatches(item) }
            }
        }
    }
}
