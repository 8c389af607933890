package unnamed

import javafx.scene.control.ListCell

/** A file of a [FileListSetting]'s list: its name, and the setting's description of it where there is one. */
class ParsedFileCell(private val setting: FileListSetting) : ListCell<ParsedFile>() {
    override fun updateItem(item: ParsedFile?, empty: Boolean) {
        super.updateItem(item, empty)
        text = if (empty || item == null) null else {
            val name = item.path.fileName.toString()
            setting.describe(item, false)?.let { "$name ($it)" } ?: name
        }
    }
}
