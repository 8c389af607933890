package unnamed

import javafx.scene.control.TreeCell

/** A cell of the settings editor's folder tree: the folder's shown name, its description as tooltip. */
class ConfigTreeCell : TreeCell<Setting>() {
    override fun updateItem(item: Setting?, empty: Boolean) {
        super.updateItem(item, empty)
        text = if (empty || item == null) null else item.displayName
        tooltip = item?.hint()?.takeIf { !empty && it.isNotBlank() }?.let { javafx.scene.control.Tooltip(it) }
    }
}
