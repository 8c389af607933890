package unnamed

import com.alravia.dbschema.dbms.Dbms
import javafx.collections.FXCollections
import javafx.concurrent.Task
import javafx.scene.Node
import javafx.scene.Scene
import javafx.scene.control.ButtonBar
import javafx.scene.control.ComboBox
import javafx.scene.control.Label
import javafx.scene.control.ListView
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox

/**
 * The JDBC drivers of each database kind: the kind is chosen in a combo, the list shows the
 * driver jars found in its driver folder, and Download fetches the kind's driver
 * ([SelectUpdateTask], or [ReloadUpdateListTask] when jars are already there), then shows it.
 */
class DriverManagerDialog(scene: Scene, dbmsId: String) : BaseDialog(scene.window) {

    private val dbmsCombo = ComboBox<String>(FXCollections.observableArrayList(Dbms.names()))
    private val jarList = ListView<DriverJar>().setNodeId("driverJars")
    private val folderLabel = Label()

    /** The drivers of every database kind, as [FetchItemsTask] loaded them. */
    private var items: List<JdbcDriver> = emptyList()

    init {
        dbmsCombo.value = dbmsId
        dbmsCombo.valueProperty().addListener { _, _, _ -> refreshView(this) }
        jarList.placeholder = Label("No driver jar in the folder of this database")
        rx.registerFlag("dbmsChosen") { dbmsCombo.value != null }
        rx.runTask(FetchItemsTask(this))
    }

    override fun createContentPane(): Node {
        VBox.setVgrow(jarList, Priority.ALWAYS)
        return VBox(8.0, dbmsCombo, jarList, folderLabel).also { it.setPrefSize(620.0, 400.0) }
    }

    override fun createButtons() {
        addActionButton("download", ButtonBar.ButtonData.LEFT)
        addCloseButton()
    }

    @ActionMethod("dbmsChosen")
    fun download(): Task<*> {
        val dbms = currentVersion(this)
        val driver = items.firstOrNull { it.name == dbms }
        return if (driver != null && driver.hasFiles()) ReloadUpdateListTask(this, dbms) else SelectUpdateTask(this, dbms)
    }

    companion object {
        /** The database kind whose drivers the dialog shows. */
        @JvmStatic
        fun currentVersion(dialog: DriverManagerDialog): String = dialog.dbmsCombo.value

        /** Shows the drivers of [dbms], with its jars scanned again: a download may have added some. */
        @JvmStatic
        fun selectVersion(dialog: DriverManagerDialog, dbms: String) {
            dialog.items.firstOrNull { it.name == dbms }?.rescan()
            if (dialog.dbmsCombo.value == dbms) refreshView(dialog) else dialog.dbmsCombo.value = dbms
        }

        @JvmStatic
        fun setItems(dialog: DriverManagerDialog, items: List<JdbcDriver>) {
            dialog.items = items
        }

        @JvmStatic
        fun refreshView(dialog: DriverManagerDialog) {
            val dbms = dialog.dbmsCombo.value
            val driver = dialog.items.firstOrNull { it.name == dbms }
            dialog.jarList.items = FXCollections.observableArrayList(driver?.getFiles() ?: emptyList())
            dialog.folderLabel.text = dbms?.let { AppPaths.driverPath(it).toString() } ?: ""
            dialog.rx.refreshFlags()
        }
    }
}
