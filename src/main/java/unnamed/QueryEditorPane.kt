package unnamed

import javafx.scene.control.ProgressIndicator
import javafx.scene.layout.BorderPane

/**
 * The script console of a SQL editor: the statements of Run Script and what each answered, as
 * lines marked by their status, and the result model the statements read into.
 *
 * @param title the name of the result tab
 * @param owner the editor whose script runs here, `null` for a console of its own
 */
class QueryEditorPane(val title: String, val owner: SqlEditor?) : BorderPane() {
    /** The rows the last statement read. */
    val model: ExportTask = ExportTask()

    private val console = CodeEditor2(SyntaxLanguage.SQL, true)
    private val progress = ProgressIndicator().apply {
        isVisible = false
        isManaged = false
        setPrefSize(16.0, 16.0)
    }

    init {
        center = console
        top = progress
    }

    fun resultModel(): ExportTask = model

    // The first line of the statement echoed last (its text may hold several lines).
    private var echoFrom = 0

    /** Adds a line to the console, marked as a statement, a success or an error. */
    fun addMessage(text: String, status: ReplyStatus) {
        if (status == ReplyStatus.NO) echoFrom = console.lineCount - 1
        console.appendText(text + "\n", status)
    }

    /** Takes back the statement echoed last while it ran; the answers before it stay. */
    fun clearMessages() = repeat(console.lineCount - 1 - echoFrom) { console.removeLine(echoFrom) }

    fun setBusy(busy: Boolean) {
        progress.isVisible = busy
        progress.isManaged = busy
    }
}
