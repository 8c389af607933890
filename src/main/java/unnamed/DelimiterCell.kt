package unnamed

import javafx.scene.control.ListCell

/**
 * A cell that shows a delimiter character, naming the ones that can't be seen: "Tab", "Space".
 */
class DelimiterCell : ListCell<String>() {

    override fun updateItem(item: String?, empty: Boolean) {
        super.updateItem(item, empty)
        text = when {
            empty || item == null -> null
            item == "\t" -> "Tab"
            item == " " -> "Space"
            else -> item
        }
    }
}
