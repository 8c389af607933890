package unnamed

import com.alravia.dbschema.dbms.plugins.MongoDb
import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.schema.Connector
import javafx.geometry.Orientation
import javafx.scene.Node
import javafx.scene.control.SplitPane
import javafx.stage.Modality
import org.apache.logging.log4j.LogManager

/**
 * Inserts the JSON typed in [editor], one document or an array of them, into the collection
 * [collection] of a document database: OK sends it as an insert into the collection over a session
 * of the [workspace]'s connection (asked for on the first insert, then kept), and [output] tells
 * how it went. The dialog stays open for further inserts.
 */
class InsertDialog(val workspace: Workspace, private val collection: Entity) :
    DialogBase<Unit>(workspace, Modality.NONE, "Insert JSON into " + collection.name) {

    val editor = CodeEditor2(SyntaxLanguage.Json)
    val output = QueryEditorPane("Insert JSON", null)

    /** True while an insert runs; OK waits for it. */
    var running = false

    /** The connection inserts go over, once one was asked for. */
    var connector: Connector? = null

    override fun createContentPane(): Node = SplitPane(editor, output).apply {
        orientation = Orientation.VERTICAL
        setDividerPositions(0.7)
        setPrefSize(700.0, 500.0)
    }

    override fun apply(): CloseChoice {
        val json = editor.text.trim()
        if (!running && json.isNotEmpty()) {
            editor.clearErrors()
            rx.runTask(InsertJsonTask(this, "db.getCollection(" + MongoDb.javaScriptString(collection.name) + ").insert(" + json + ")"))
        }
        return CloseChoice.DO_NOT_CLOSE
    }

    /** Marks the error at a character offset of the JSON, and moves the caret there. */
    fun highlightError(position: Int, message: String) {
        val text = editor.text
        val offset = position.coerceIn(0, text.length)
        val line = text.substring(0, offset).count { it == '\n' }
        val column = offset - (text.lastIndexOf('\n', offset - 1) + 1)
        editor.addError(line, column, column + 1, message, false)
        editor.setPosition(line, column)
    }

    companion object {
        val log = ServiceLogger(LogManager.getLogger(classNameOf(InsertDialog::class.java)))
    }
}
