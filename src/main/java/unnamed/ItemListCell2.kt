package unnamed

import javafx.scene.control.ListCell

/**
 * List cell that displays each [ChatItem] as a [SwitchedOptionPane].
 */
internal class ItemListCell2 : ListCell<ChatItem>() {
    override fun updateItem(hi: ChatItem?, empty: Boolean) {
        super.updateItem(hi, empty)
        this.text = null
        this.graphic = null
        // Cells are reused, so text and graphic are cleared first to drop content from a previous
        // item.
        if (hi != null && !isEmpty) {
            val scene = scene
            // A new pane is built on each update and not reused between items.
            this.graphic = SwitchedOptionPane(scene, hi)
            // allow long descriptions to flow to multiple lines,
// in case they are longer than the list view's width
            this.isWrapText = true
        }
    }
}
