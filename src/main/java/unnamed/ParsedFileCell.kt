package unnamed

import javafx.scene.control.ListCell
import javafx.scene.control.Tooltip

/** A file of a [FileListSetting]'s list: its name, and the setting's description of it as the cell's tooltip where there is one. */
class ParsedFileCell(private val setting: FileListSetting) : ListCell<ParsedFile>() {
    override fun updateItem(item: ParsedFile?, empty: Boolean) {
        super.updateItem(item, empty)
        text = if (empty || item == null) null else item.path.fileName.toString()
        tooltip = if (empty || item == null) null else setting.describe(item, false)?.let { Tooltip(it) }
    }
}
