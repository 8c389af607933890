package unnamed

import com.alravia.dbschema.schema.Connector
import javafx.geometry.Insets
import javafx.geometry.Orientation
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.control.ListView
import javafx.scene.control.ProgressBar
import javafx.scene.control.SplitPane
import javafx.scene.layout.BorderPane
import javafx.scene.layout.VBox
import org.apache.logging.log4j.LogManager

/**
 * Runs a script on the database of [connection] one statement after another, as the user reviews
 * it: the statement to run next shows in [editor], where it can be changed before it runs; "Run
 * step" runs it, "Run all" runs it and those after it until one fails ([SqlUploadTask]). Each step
 * is listed in [statementGroup] as waiting, executed or failed.
 */
class SqlUploadController(workspace: Workspace, val connection: Connector, statements: List<String>) :
    DialogBase<Unit>(workspace, title = "Upload SQL") {

    private val pending = ArrayDeque(statements)
    private val total = statements.size

    /** The statements run so far, in order. */
    val appliedStatements = mutableListOf<String>()

    val editor = StatementEditor()
    val statementGroup = StatementSteps(statements)
    val statusLabel = Label()
    private val errorLabel = Label().addStyleClasses("text-error")
    private val progressBar = ProgressBar(0.0)

    /** The step being run, from 1. */
    @Volatile
    var stepNumber = 0
        private set

    @Volatile
    var running = false

    /** The message of the last failure, empty while there is none. */
    var errorText: String
        get() = errorLabel.text
        set(value) {
            errorLabel.text = value
        }

    /** The share of the steps run, shown by the bar; set after each step. */
    var progress: Int = 0
        set(value) {
            field = value
            progressBar.progress = if (total == 0) 1.0 else appliedStatements.size.toDouble() / total
        }

    init {
        editor.show(pending.firstOrNull())
    }

    override fun createContentPane(): Node = BorderPane().apply {
        center = SplitPane(statementGroup.view, editor.code).apply {
            orientation = Orientation.VERTICAL
            setDividerPositions(0.4)
        }
        bottom = VBox(4.0, progressBar.apply { maxWidth = Double.MAX_VALUE }, statusLabel, errorLabel).apply { padding = Insets(6.0, 0.0, 0.0, 0.0) }
        setPrefSize(760.0, 560.0)
    }

    override fun createButtons() {
        addActionButton("runStep")
        addActionButton("runAll")
        addCloseButton()
    }

    @ActionMethod("canRun")
    fun runStep() = start(false)

    @ActionMethod("canRun")
    fun runAll() = start(true)

    private fun start(all: Boolean) {
        if (running || pending.isEmpty()) return
        // The statement runs as the user left it in the editor.
        editor.take()
        rx.runTask(SqlUploadTask(this, all))
        rx.refreshFlags()
    }

    init {
        rx.registerFlag("canRun") { !running && pending.isNotEmpty() }
    }

    fun hasPendingStatements(): Boolean = pending.isNotEmpty()

    /** Takes the next statement off the queue as the step to run; [StatementEditor.sqlText] is its text. */
    fun nextStatement(): String? {
        val statement = pending.removeFirstOrNull() ?: return null
        stepNumber++
        editor.sqlText = if (stepNumber == editor.takenStep) editor.taken ?: statement else statement
        return statement
    }

    /** A run ended: the editor shows the statement to run next. */
    fun onFinished() {
        editor.show(pending.firstOrNull())
        rx.refreshFlags()
    }

    /** Marks the error at a character offset of the statement in the editor. */
    fun highlightError(position: Int, message: String) = editor.highlightError(position, message)

    /** The editor of the statement to run next. */
    inner class StatementEditor {
        val code = CodeEditor2(SyntaxLanguage.SQL)

        /** The text of the statement being run. */
        @Volatile
        var sqlText: String = ""

        internal var taken: String? = null
        internal var takenStep = 0

        internal fun show(statement: String?) {
            code.clearErrors()
            code.text = statement ?: ""
        }

        /** Keeps the editor's text as the next step's statement, read on the FX thread before the run starts. */
        internal fun take() {
            taken = code.text
            takenStep = stepNumber + 1
        }

        fun highlightError(position: Int, message: String) {
            val text = code.text
            val offset = position.coerceIn(0, text.length)
            val line = text.substring(0, offset).count { it == '\n' }
            val column = offset - (text.lastIndexOf('\n', offset - 1) + 1)
            code.addError(line, column, column + 1, message, false)
            code.setPosition(line, column)
        }
    }

    /** The steps of the script with how each went. */
    class StatementSteps(statements: List<String>) {
        val view = ListView<String>()
        private val texts = statements.map { toSingleLine(it, true) }

        init {
            view.items.setAll(texts.mapIndexed { i, text -> "${i + 1}. $text" })
        }

        fun markExecuted(step: Int, sql: String) = mark(step, "done", sql)

        fun markFailed(step: Int, sql: String, message: String) = mark(step, "failed: $message", sql)

        private fun mark(step: Int, state: String, sql: String) {
            if (step in 1..view.items.size) view.items[step - 1] = "$step. [$state] ${toSingleLine(sql, true)}"
        }
    }

    companion object {
        val logger = ServiceLogger(LogManager.getLogger(classNameOf(SqlUploadController::class.java)))
    }
}
