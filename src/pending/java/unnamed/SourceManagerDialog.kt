package unnamed

import java.nio.file.Files
import javafx.scene.Node
import javafx.scene.control.Button
import javafx.scene.control.ListView
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.stage.Window

/**
 * Lists the configurations of a [ConfigurationSource]: one can be deleted from its folder, or picked; the
 * dialog's result is the id of the picked configuration.
 */
class SourceManagerDialog(
    owner: Window?,
    private val source: ConfigurationSource<*>,
    private val current: String?,
) : DialogBase<String>(owner) {

    private val list = ListView<PickerEntry>()

    init {
        setResultConverter { if (it?.buttonData == javafx.scene.control.ButtonBar.ButtonData.OK_DONE) list.selectionModel.selectedItem?.id else null }
    }

    override fun createContentPane(): Node {
        list.setCellFactory { ConfigurationListCell() as javafx.scene.control.ListCell<PickerEntry> }
        reload()
        list.selectionModel.select(list.items.firstOrNull { it.id == current })
        val delete = Button(rx.getString("deleteConfiguration.text")).apply {
            id = "deleteConfiguration"
            disableProperty().bind(list.selectionModel.selectedItemProperty().map { it.path == null }.orElse(true))
            setOnAction { deleteSelected() }
        }
        VBox.setVgrow(list, Priority.ALWAYS)
        return VBox(10.0, list, HBox(10.0, delete))
    }

    private fun reload() {
        list.items.setAll(source.getMergedEntries())
    }

    private fun deleteSelected() {
        val entry = list.selectionModel.selectedItem ?: return
        val path = entry.path ?: return
        if (rx.confirm(this, rx.getString("deleteConfiguration.confirm", entry.name))) {
            try {
                Files.deleteIfExists(path)
            } catch (e: Exception) {
                rx.showError(this, e)
            }
            reload()
        }
    }

    override fun apply(): CloseChoice {
        return if (list.selectionModel.selectedItem == null) CloseChoice.DO_NOT_CLOSE else CloseChoice.CLOSE
    }
}
