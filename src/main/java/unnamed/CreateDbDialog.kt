package unnamed

import com.alravia.dbschema.schema.Connector
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.control.TextField
import javafx.scene.layout.GridPane
import javafx.stage.Window
import org.apache.logging.log4j.LogManager

/**
 * Asks the name, and any options, of a new database on [connector] and creates it with [CreateDbTask]; the
 * dialog's result is the name. [ext] may take over a failure (true closes the dialog).
 */
class CreateDbDialog(owner: Window?, val connector: Connector, val ext: ((Throwable) -> Boolean)? = null) :
    DialogBase<String>(owner, title = "Create Database") {

    val nameField = TextField()

    /** Text put after CREATE DATABASE and the name, such as an encoding clause. */
    val options = TextField()

    override fun createContentPane(): Node = GridPane().apply {
        hgap = 8.0
        vgap = 8.0
        addRow(0, Label("Database name"), nameField)
        addRow(1, Label("Options"), options)
        nameField.prefColumnCount = 30
    }

    override fun apply(): CloseChoice {
        if (nameField.text.isNullOrBlank()) {
            showError("Enter the name of the database.")
            return CloseChoice.DO_NOT_CLOSE
        }
        // The task closes the dialog once the database is made.
        rx.runTask(CreateDbTask(this))
        return CloseChoice.DO_NOT_CLOSE
    }

    companion object {
        val log = ServiceLogger(LogManager.getLogger(CreateDbDialog::class.java))
    }
}
