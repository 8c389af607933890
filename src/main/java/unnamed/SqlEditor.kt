package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.Sql
import com.alravia.dbschema.sys.util.SqlUtil
import javafx.beans.property.SimpleBooleanProperty
import javafx.concurrent.Task
import javafx.scene.Node
import javafx.scene.control.ButtonType
import javafx.scene.control.Label
import javafx.scene.control.ProgressIndicator
import javafx.scene.control.SplitPane
import javafx.scene.control.Tab
import javafx.scene.control.TabPane
import javafx.scene.control.ToolBar
import javafx.scene.layout.HBox
import javafx.geometry.Orientation
import java.util.Locale

/**
 * The SQL editor: the pane that edits a model SQL text, run against a database session. Its
 * queries, scripts, commits and rollbacks run as tasks that report back here; the results show
 * in tabs below the text.
 */
open class SqlEditor(document: Sql) : EditorDocument(document) {

    /** The database session the editor runs on; `null` while it is not connected. */
    var executor: QueryExecutor? = null
        set(value) {
            field = value
            dialogs().refreshFlags()
        }

    /** Commit after each statement of a script. */
    var autoCommit: Boolean = true

    /** Go on with the next statement of a script after one failed. */
    var continueOnError: Boolean = false

    /** The last query or script run of this editor, with the outcome of each of its statements. */
    var lastExecution: ExecutionOutcome? = null

    /** The result panes of the runs in progress, with their tasks. */
    private val running: MutableMap<Any, Task<*>> = LinkedHashMap()

    private val busy = SimpleBooleanProperty(false)
    private val results = TabPane()
    private val status = Label()

    // The statements of the script in progress and the index of the next one.
    private var scriptStatements: List<String> = emptyList()
    private var scriptIndex = 0

    /** Opens the completion as the caret moves on a word ([AutoCompleteTrigger]). */
    private val completion = AutoCompleteTrigger()

    /** Compiles a Groovy script's text to mark its errors ([GroovySyntaxChecker]). */
    private val groovyCheck by lazy { GroovySyntaxChecker(workspace) }

    init {
        status.isMnemonicParsing = false
        status.styleClass += "text-muted"
        val progress = ProgressIndicator().apply {
            visibleProperty().bind(busy)
            managedProperty().bind(busy)
            setPrefSize(16.0, 16.0)
        }
        center = SplitPane(editor, results).apply {
            orientation = Orientation.VERTICAL
            setDividerPositions(0.6)
        }
        bottom = HBox(4.0, progress, status)
        // The run actions are enabled while the editor has a session and no run of its own is going.
        dialogs().registerFlag(CAN_EXECUTE) { executor != null && !busy.get() }
        // Auto-commit off keeps the statements in a transaction that Rollback takes back.
        val autoCommitBox = dialogs().checkBox("autoCommit", autoCommit).apply {
            selectedProperty().addListener { _, _, on -> autoCommit = on; executor?.setAutoCommit(on); dialogs().refreshFlags() }
        }
        val continueBox = dialogs().checkBox("continueOnError", continueOnError).apply { selectedProperty().addListener { _, _, on -> continueOnError = on } }
        dialogs().registerFlag(CAN_ROLLBACK) { executor != null && !busy.get() && !autoCommit }
        top = ToolBar(dialogs().button("executeQuery"), dialogs().button("executeScript"), dialogs().button("explainPlan"), dialogs().button("rollback"), dialogs().button("commit"), dialogs().button("uploadScript"), dialogs().button("printText"), dialogs().button("exportPdf"), autoCommitBox, continueBox)
        // The statement at the caret is checked as the text changes: quotes, comments and parentheses ([SqlSyntaxChecker]), a Groovy script by compiling it.
        editor.addCaretListener { _, _, _ -> if (editor.language == SyntaxLanguage.Groovy) groovyCheck(editor) else SqlSyntaxChecker(editor); completion.attach(editor) }
        // The completion (Ctrl+Space, or as a word is typed) offers the database's default statements.
        sceneProperty().addListener { _, _, scene -> if (scene is Workspace) editor.view().setDecorator(StatementCompletionAction(editor, scene.project)) }
    }

    /**
     * Runs the selected text, or else the statement at the caret, into a new result tab; the
     * returned task is run by the action.
     */
    @ActionMethod(CAN_EXECUTE)
    fun executeQuery(): Task<*>? {
        val session = executor ?: return null
        val statement = statementAtCaret() ?: return null
        val sql = Dbms.get(dbmsType()).formatQueryForExecution(expandStatement(statement) ?: return null)
        val bound = bindColonParameters(sql) ?: return null
        val pane = ResultPane("Result ${results.tabs.size + 1}", this)
        pane.statement = bound.first
        pane.parameters = bound.second
        showResultTab(pane.title, pane)
        // "describe <table>" lists the table's columns and types instead of running as SQL.
        TableDescribeTask.statement.matchEntire(sql)?.let { pane.setBusy(true); setExecuting(true); return TableDescribeTask(session, it.groupValues[1], pane, this) }
        val outcome = ExecutionOutcome(pane, false)
        lastExecution = outcome
        val task = QueryTask(session, bound.first, pane, this, outcome, bound.second)
        running[pane] = task
        editor.clearErrors()
        pane.setBusy(true)
        setExecuting(true)
        return task
    }

    /** Runs the statements of the text, or of the selection, one after the other in a script console tab. */
    @ActionMethod(CAN_EXECUTE)
    fun executeScript(): Task<*>? {
        val session = executor ?: return null
        val console = QueryEditorPane("Script", this)
        showResultTab(console.title, console)
        val outcome = ExecutionOutcome(console, true)
        lastExecution = outcome
        console.setBusy(true)
        setExecuting(true)
        return ScriptExecutionTask(this, session, console, outcome)
    }

    /** Prints the text, its pages previewed first (PrintDialog over a TextPaginator). */
    @ActionMethod
    fun printText() {
        PrintDialog(workspace.window, TextPaginatorFactory().create(document.name, editor)).showDialog()
    }

    /** Writes the text to a PDF file: numbered lines, with SQL colors (DiffPdfExporter). */
    @ActionMethod
    fun exportPdf(): Task<*>? {
        val file = FileDialogs.chooseFile(workspace, "Export to PDF", FileOperation.save, arrayOf(FileFormat.PDF), initialFileName = document.name + ".pdf") ?: return null
        val lexer = if (editor.language() == SyntaxLanguage.SQL) SqlLexer2() else null
        return PdfExportTask(DiffPdfExporter(document.name, editor.text.lines(), editor.tabSizeProperty().get(), lexer,
            FontResources.defaultFontFile().toPath()), file, this)
    }

    /** Shows the execution plan of the statement at the caret in a new result tab ([ExplainPlanTask]). */
    @ActionMethod(CAN_EXECUTE)
    fun explainPlan(): Task<*>? {
        val session = executor ?: return null
        val statement = statementAtCaret()?.let { expandStatement(it) } ?: return null
        val title = "Explain ${results.tabs.size + 1}"
        val pane = ExplainResultPane(title)
        showResultTab(title, pane)
        pane.setLoaded(false)
        setExecuting(true)
        return ExplainPlanTask(session, statement, pane, this)
    }

    /** Takes back the statements run since the last commit ([RollbackTask]); enabled while auto-commit is off. */
    @ActionMethod(CAN_ROLLBACK)
    fun rollback(): Task<*>? = if (executor == null) null else RollbackTask(this).also {
        it.setOnSucceeded { showMessage("Transaction rolled back") }
    }

    /** Commits the statements run since the last commit ([CommitTask2]); enabled while auto-commit is off. */
    @ActionMethod(CAN_ROLLBACK)
    fun commit(): Task<*>? = if (executor == null) null else CommitTask2(this)

    /** Runs the statements of the script one by one in the upload dialog, where each may be edited first ([SqlUploadController]). */
    @ActionMethod(CAN_EXECUTE)
    fun uploadScript() {
        val session = executor ?: return
        SqlUploadController(workspace, session.connector(), SqlUtil.splitScriptIntoStatements(editor.text)).showDialog()
    }

    /** The window the editor is docked in. */
    val workspace: Workspace get() = scene as Workspace

    /** Runs the editor's tasks. */
    fun taskRunner(): Localizer2 = dialogs()

    /** A task that runs [sql] again into [pane], as [executeQuery] does. */
    fun createTask(sql: String, pane: ResultPane): Task<*> {
        val session = executor ?: throw IllegalStateException("the editor has no connection")
        val task = QueryTask(session, sql, pane, this, ExecutionOutcome(pane, false), pane.parameters)
        running[pane] = task
        pane.setBusy(true)
        setExecuting(true)
        return task
    }

    /**
     * Asks the values of the `:name` parameters of [sql] ([ParamsDialog]) and gives the query with each one as a `?`
     * and the values in their order (a number as a number, a blank as NULL); null when the dialog is cancelled.
     */
    private fun bindColonParameters(sql: String): Pair<String, List<Any?>>? {
        val found = ParameterScanner.findParameters(sql).filter { it.parameter.kind == ParamStyle.NAMED_COLON }
        if (found.isEmpty()) return sql to emptyList()
        val dialog = ParamsDialog(EditorTab(this), found.map { it.parameter }.distinctBy { it.key })
        if (dialog.showDialog().orElse(null) != ButtonType.OK) return null
        val entered = dialog.collectValues()
        val text = StringBuilder()
        var cursor = 0
        for (p in found) { text.append(sql, cursor, p.start).append('?'); cursor = p.end }
        val values = found.map { p -> entered[p.parameter.key]?.trim()?.takeIf { it.isNotEmpty() }?.let { it.toLongOrNull() ?: it.toDoubleOrNull() ?: it } }
        return text.append(sql, cursor, sql.length).toString() to values
    }

    private fun showResultTab(title: String, content: Node) {
        val tab = Tab(title, content)
        results.tabs += tab
        results.selectionModel.select(tab)
    }

    /** The selected text where there is one, else the statement of the text the caret is in or after. */
    private fun statementAtCaret(): String? {
        editor.selection?.let { selectionText(it) }?.takeIf { it.isNotBlank() }?.let { return it }
        val text = editor.text
        val caret = offsetOf(text, editor.caretPosition)
        val statements = StatementSplitter.split(dbmsType().ifBlank { "Generic" }, text)
        var from = 0
        for (statement in statements) {
            val start = text.indexOf(statement, from)
            if (start < 0) continue
            from = start + statement.length
            // The separator after a statement still counts as part of it.
            if (caret <= from + 1) return statement
        }
        return statements.lastOrNull()
    }

    /** The node of the result tab that is selected; `null` when no result is shown. */
    val selectedResult: Node? get() = results.selectionModel.selectedItem?.content

    /** Whether a transaction may be open: the session commits by hand; `null` without a session. */
    val transactionOpen: Boolean? get() = executor?.let { !it.getAutoCommit() }

    fun queryExecutor(): QueryExecutor? = executor

    /** The database kind the statements are formatted for. */
    fun dbmsType(): String = executor?.dbms() ?: script?.diagram?.project?.dbId.orEmpty()

    fun isAutoCommitEnabled(): Boolean = autoCommit

    fun shouldContinueOnError(): Boolean = continueOnError

    /** The actions of the editor, whose enabled state follows the run state. */
    fun actions(): Localizer2 = dialogs()

    /** Shows the session's message below the text. */
    fun showMessage(message: String?) {
        status.text = message.orEmpty().trim().lineSequence().lastOrNull().orEmpty()
    }

    fun setBusy(busy: Boolean) {
        this.busy.set(busy)
        editor.isEditable = !busy
    }

    /** Marks a run of this editor as started or ended. */
    fun setExecuting(executing: Boolean) = setBusy(executing)

    /** Marks the error at a character offset of the text, and moves the caret there. */
    fun highlightError(position: Int, message: String) {
        val text = editor.text
        val offset = position.coerceIn(0, text.length)
        val line = text.substring(0, offset).count { it == '\n' }
        val column = offset - (text.lastIndexOf('\n', offset - 1) + 1)
        editor.addError(line, column, column + 1, message, false)
        editor.setPosition(line, column)
    }

    /** Takes the statements of the script from the text, the selection where there is one. */
    fun beginScript() {
        val selected = editor.selection?.let { selectionText(it) }
        scriptStatements = StatementSplitter.split(dbmsType().ifBlank { "Generic" }, if (selected.isNullOrBlank()) editor.text else selected)
        scriptIndex = 0
        editor.clearErrors()
    }

    fun setScriptIndex(index: Int) {
        scriptIndex = index
    }

    /** The next statement of the script, `null` past its last. */
    fun nextStatement(): String? = scriptStatements.getOrNull(scriptIndex)?.also { scriptIndex++ }

    fun endScript() {
        scriptStatements = emptyList()
    }

    /** The statement with the placeholders of the unit it belongs to filled in. */
    fun expandStatement(statement: String): String? {
        val unit = document.parent as? Schema ?: document
        return TreeUnitHelper.expandPlaceholders(unit, statement)
    }

    private fun selectionText(selection: TextSelection): String? {
        val text = editor.text
        val start = offsetOf(text, selection.start)
        val end = offsetOf(text, selection.end)
        return if (start < end) text.substring(start, end) else null
    }

    private fun offsetOf(text: String, position: TextPosition): Int {
        var offset = 0
        repeat(position.line) { offset = text.indexOf('\n', offset).let { if (it < 0) text.length else it + 1 } }
        return (offset + position.column).coerceAtMost(text.length)
    }

    companion object {
        private val log by lazy { ServiceLogger<SqlEditor>() }

        /** The flag that enables the run actions. */
        private const val CAN_EXECUTE = "canExecute"

        /** The flag that enables Rollback: a session in a transaction (auto-commit off). */
        private const val CAN_ROLLBACK = "canRollback"

        fun logger(): ServiceLogger = log

        /** The result panes of [editor]'s runs in progress, with their tasks. */
        fun runningTasks(editor: SqlEditor): MutableMap<Any, Task<*>> = editor.running

        /** A run's time as it reads in the messages: "40 ms", "2.5 s", "3:05 min". */
        fun formatElapsed(editor: SqlEditor, millis: Long): String = when {
            millis < 1000 -> "$millis ms"
            millis < 60_000 -> String.format(Locale.ROOT, "%.1f s", millis / 1000.0)
            else -> String.format(Locale.ROOT, "%d:%02d min", millis / 60_000, millis / 1000 % 60)
        }
    }
}
