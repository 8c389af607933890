package unnamed

import javafx.beans.property.ReadOnlyBooleanProperty
import javafx.beans.property.ReadOnlyBooleanWrapper
import javafx.beans.property.SimpleBooleanProperty
import javafx.geometry.Orientation
import javafx.scene.Node
import javafx.scene.control.ButtonType
import javafx.scene.control.Separator
import javafx.scene.control.Spinner
import javafx.scene.control.SplitPane
import javafx.scene.control.Tab
import javafx.scene.control.TabPane
import javafx.scene.control.ToolBar
import javafx.scene.layout.BorderPane
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox

/** How a source's run ended, as the editor finishes it. */
private typealias RunStatus = ExitState

/**
 * The pane that edits a single query source: a toolbar (run, stop, row limit), an editor area holding the builder
 * or the SQL editor, and a results area. For a builder source the results sit in a tab beside the generated,
 * read-only SQL.
 */
class SourceEditorPane(
    val source: BiDataSource,
    override val workspaceProvider: WorkspaceProvider,
    sql: String,
    internal val engine: DataSourceEngine,
    private val onDone: () -> Unit
) : BorderPane(), ActionSource {
    private val localizer = Localizer2(SourceEditorPane::class, this)
    private val mode = source.sourceType
    private val results = SourceResultPane()
    private val rowsSpinner = Spinner<Int>(1, 1000000, source.position)
    private val sqlEditor = CodeEditor2(SyntaxLanguage.SQL)
    private val builderEditor: BuilderEditor? =
        if (mode == EditorMode.BUILDER) {
            val model = source.query ?: run {
                @Suppress("NAME_SHADOWING")
                val model = source.createQuery(source.displayName)
                model
            }
            BuilderEditor(this, model)
        } else {
            null
        }
    private var lastSql = source.kind
    private var lastRowLimit = source.position
    private val dirtyWrapper = ReadOnlyBooleanWrapper(false)

    /** Whether the edited SQL or row limit differs from the query source. */
    val dirtyProperty: ReadOnlyBooleanProperty = dirtyWrapper.readOnlyProperty
    private val builderDirtyWrapper = ReadOnlyBooleanWrapper(false)

    /** Whether the builder's SQL differs from the builder SQL applied on the query source. */
    val builderDirtyProperty: ReadOnlyBooleanProperty = builderDirtyWrapper.readOnlyProperty
    private var builderSql = ""
    internal var runCounter = 0
        private set
    internal var activeRun: ActiveRun? = null
    private var changeCount = 0
    private val running = SimpleBooleanProperty(false)

    init {
        id = "sourceEditor-" + source.displayName
        rowsSpinner.id = "rowsSpinner"
        rowsSpinner.isEditable = true
        rowsSpinner.prefWidth = 95.0
        sqlEditor.id = "sqlEditor"
        val editorNode: Node
        val resultNode: Node
        val toolBar = ToolBar()
        if (builderEditor != null) {
            toolBar.items.addAll(
                builderEditor.toolbarLeft(),
                builderEditor.toolbarRight(),
                builderEditor.groupByBuilder().createGroupBy("groupBy"),
                Separator()
            )
            editorNode = builderEditor
            // The SQL tab only mirrors the builder's generated SQL.
            sqlEditor.isEditable = false
            loadBuilderSql(builderEditor)
            source.prepareSql()
            resultNode = TabPane(Tab(localizer.getString("resultTab.text"), results).also { it.isClosable = false }, Tab(localizer.getString("sqlTab.text"), sqlEditor).also { it.isClosable = false })
        } else {
            sqlEditor.text = source.kind
            sqlEditor.isEditable = mode == EditorMode.SQL
            editorNode = sqlEditor
            resultNode = results
        }
        if (isRunnable) {
            val stopButton = localizer.button("stop") { stop() }
            stopButton.disableProperty().bind(running.not())
            toolBar.items.addAll(
                localizer.button("run") { execute() },
                stopButton,
                Separator()
            )
        }
        toolBar.items.addAll(
            localizer.labelFor("rowLimit", rowsSpinner),
            rowsSpinner
        )
        val top = VBox(toolBar, editorNode)
        VBox.setVgrow(editorNode, Priority.ALWAYS)
        val split = SplitPane(top, resultNode)
        split.orientation = Orientation.VERTICAL
        split.setDividerPositions(0.58)
        center = split
        // Both listeners are added after the initial text and value are set, so setup does not run
        // the dirty check.
        sqlEditor.addCaretListener { _, _, _ -> updateDirtyFlags() }
        rowsSpinner.valueProperty().addListener { _, _, _ -> updateDirtyFlags() }
    }

    /** The tab title, built from the source name and the kind of editor. */
    fun tabTitle(): String = localizer.getString("tabTitle.text", source.displayName, localizer.findString("tabKind.${mode.name}.text") ?: mode.label)

    /** Recomputes the dirty flags against the query source. */
    private fun updateDirtyFlags() {
        // Only a plain SQL source can have edited SQL; builder and other modes show text they do
        // not own, and trimming ignores whitespace at the ends.
        val sqlEdited = mode == EditorMode.SQL && sqlEditor.text.trim() != source.kind.trim()
        dirtyWrapper.set(sqlEdited || rowsSpinner.value != source.position)
        val appliedSql = source.pendingSql
        // A builder with no applied SQL yet is never reported dirty.
        builderDirtyWrapper.set(builderEditor != null && appliedSql != null && builderEditor.sqlText().orEmpty() != appliedSql)
    }

    /** Whether this editor can start a run of its query source. */
    private val isRunnable: Boolean get() = mode == EditorMode.SQL || mode == EditorMode.BUILDER

    /**
     * Applies the editor fields to the query source. Returns false and shows an alert when the SQL text is detected
     * as another mode than plain SQL.
     */
    fun applyEdits(): Boolean {
        // For non-SQL modes sql is null, so only the row limit can be applied.
        val sql = sqlEditor.text.trim().takeIf { mode == EditorMode.SQL }
        if (sql != null && DirectiveParser.parseDirective(sql) != EditorMode.SQL) {
            // The first word of the text is shown in the alert as the refused directive.
            val directive = sql.takeWhile { !it.isWhitespace() }
            localizer.showMessage(scene, "directiveRefused", directive, source.displayName)

            return false
        }
        val sqlChanged = sql != null && sql != source.kind
        val rowsChanged = rowsSpinner.value != source.position
        if (!sqlChanged && !rowsChanged) {
            updateDirtyFlags()

            return true
        }
        // Passing null keeps the stored SQL when only the row limit changed.
        SourceTree.updateSource(source, if (sqlChanged) sql else null, rowsSpinner.value)
        lastSql = source.kind
        lastRowLimit = source.position
        commitSource()
        updateDirtyFlags()

        return true
    }

    private fun commitSource() {
        engine.release(source)
        changeCount++
    }

    /** Writes a placeholder of [other] (`{{name}}`) at the caret of the SQL editor, for a plain SQL source. */
    fun insertText(other: BiDataSource) {
        if (mode == EditorMode.SQL) sqlEditor.insert("{{" + other.displayName + "}}")
    }

    /** Renames a placeholder in the SQL editor text; builder sources are left alone. */
    fun applyRename(from: String, to: String) {
        if (builderEditor != null) return
        // lastSql is renamed too, so the next refresh does not see the rename as an outside change
        // and reload over the edits.
        lastSql = SourceTree.renamePlaceholders(lastSql, from, to)
        val sql = sqlEditor.text
        val renamed = SourceTree.renamePlaceholders(sql, from, to)
        if (renamed != sql) sqlEditor.text = renamed
        updateDirtyFlags()
    }

    /** Reloads the editors from the query source when it changed elsewhere. */
    fun refresh() {
        if (builderEditor != null) {
            val sql = builderEditor.sqlText().orEmpty()
            // The builder is reloaded only when its SQL differs from what was last loaded,
            // avoiding a reload that would discard nothing new.
            if (sql != builderSql) {
                builderEditor.reload()
                loadBuilderSql(builderEditor)
            }
        } else if (source.kind != lastSql) {
            lastSql = source.kind
            sqlEditor.text = source.kind
            lastRowLimit = source.position
            rowsSpinner.valueFactory.value = source.position
        }
        // The row limit follows the source only when the user is not typing in the spinner and has
        // not changed it since the last sync, so an edit in progress is never overwritten.
        if (!rowsSpinner.editor.isFocused && rowsSpinner.value == lastRowLimit && source.position != lastRowLimit) {
            lastRowLimit = source.position
            rowsSpinner.valueFactory.value = source.position
        }
        updateDirtyFlags()
    }

    /** Reloads the builder's generated SQL into the SQL editor. */
    override fun onBuilderChanged() {
        builderEditor?.let { loadBuilderSql(it) }
        updateDirtyFlags()
    }

    /** The actions this pane offers: run. */
    override fun actions(): List<Any> = listOf(localizer.menuItem("run") { execute() })

    /** The badges for a key: the query badge when the key is a placeholder used in the current SQL. */
    fun badgesFor(key: String): List<String> {
        val sql = builderEditor?.sqlText() ?: sqlEditor.text
        val badges = listOf(localizer.getString("badgeQuery.text"))
        // Only keys written as placeholders, starting with "{{", can get the query badge.
        return (if (key.startsWith("{{") && key in sql) badges else emptyList())
    }

    /** Applies the edits and runs the query source; a run still in flight is stopped when the apply changed the source. */
    fun execute() {
        // Captured before the new run starts, because starting one clears activeRun.
        val previous = activeRun
        val before = changeCount
        if (!applyEdits()) return
        if (!askColonParameters()) return
        if (builderEditor != null) {
            refreshAfterRun()
            source.prepareSql()
        }
        finishRun(RunStatus.FAILED_AND_STOPPED)
        // The earlier run is stopped only when it belonged to this source and the apply actually
        // committed a change, counted by changeCount; an unchanged apply lets it keep going.
        if (previous?.source === source && changeCount != before) previous.handle.stop()
    }

    /**
     * Asks the values of the query's `:name` parameters in [ParamsDialog], filled with the dashboard's variables of
     * those names, and keeps each entered value as the dashboard's variable ([createColumn]), which the run binds
     * (a whole number as integer, a number as decimal, else text; a variable's own type where the value fits it).
     * False when the dialog is cancelled.
     */
    private fun askColonParameters(): Boolean {
        val params = ParameterScanner.distinctParameters(queryTextOf(source) ?: return true).filter { it.kind == ParamStyle.NAMED_COLON }
        if (params.isEmpty()) return true
        val variables = source.dashboard.getStackField()
        fun variableOf(name: String) = variables.firstOrNull { it.name.equals(name, ignoreCase = true) }
        val dialog = ParamsDialog(scene?.window, params, params.associate { it.key to variableOf(it.name!!)?.defaultValue.orEmpty() })
        if (dialog.showDialog().orElse(null) != ButtonType.OK) return false
        val entered = dialog.collectValues()
        for (param in params) {
            val name = param.name!!
            val value = entered[param.key]?.trim()?.ifEmpty { null }
            val old = variableOf(name)
            if (old != null && old.defaultValue == value) continue
            val type = old?.type?.takeIf { value == null || it.parse(value) != null } ?: when {
                value?.toLongOrNull() != null -> DataType2.INTEGER
                value?.toBigDecimalOrNull() != null -> DataType2.DECIMAL
                else -> DataType2.TEXT
            }
            if (old != null) variables.remove(old)
            createColumn(source.dashboard, name, type, value, null, true, null)
        }
        return true
    }

    /** Runs the query source with the FAILED status. */
    fun fail() = finishRun(RunStatus.FAILED)

    /** Runs the query source again when the results pane is empty. */
    fun reset() {
        if (results.isShowingEmpty) finishRun(RunStatus.NONE)
    }

    /** Starts a new run of the query source, abandoning any earlier one; shows "empty" when there is no query text. */
    private fun finishRun(fetch: RunStatus) {
        // Bumping the counter first makes every callback of an earlier run see a stale id and drop
        // its result, so only the newest run can update the results pane.
        val runId = ++runCounter
        activeRun = null
        running.set(false)
        val toRun = queryTextOf(source)
        // With no query text, the run ends at once and running stays false, so the stop button
        // stays disabled.
        if (toRun == null) {
            results.showStatus("empty")
            return
        }
        results.showRunning()
        running.set(true)
        when (fetch) {
            RunStatus.FAILED_AND_STOPPED -> engine.markDirty(source, true)
            RunStatus.FAILED -> engine.markDirty(source, false)
            RunStatus.NONE -> Unit
        }
        val runEngine = engineFor(runId)
        requestData(source, toRun, runEngine) { requested ->
            handleResult(requested, runId, runEngine)
        }
    }

    /** Abandons the current run, clears the results and cancels the run's handle. */
    private fun stop() {
        if (!running.get()) return
        val previous = activeRun
        // Advancing the counter without starting a run makes the pending callbacks of the stopped
        // run fall through their id checks.
        runCounter++
        activeRun = null
        running.set(false)
        results.showStopped()
        previous?.handle?.start()
        onDone()
    }

    private fun handleResult(result: NodeResolver2, runId: Int, engine: DataSourceEngine) {
        // A result from a run that was superseded or stopped is ignored; stop and each new run
        // advance the counter.
        if (runId != runCounter) return
        when (val state = result.context) {
            is LoadingState -> {
                running.set(false)
                results.showStatus("refused")
                onDone()
            }
            is LoadedState -> {
                running.set(false)
                results.showStatement(state)
                onDone()
            }
            is FetchState -> {
                val bindings = state.results.map { (name, frame) ->
                    NamedBinding(name, frame, result.findNode(name))
                }
                results.showBoundValues(bindings)
                engine.query(source, state, source.position) { done ->
                    if (runId == runCounter) {
                        running.set(false)
                        when (done) {
                            is RunFailure -> results.showError(done.error)
                            is SuccessResult -> results.showResult(
                                done.result,
                                source.position
                            )
                            Center -> Unit
                        }
                        onDone()
                    }
                }
            }
        }
    }

    private fun engineFor(runId: Int): DataSourceEngine = TokenRunner(this, runId)

    private fun loadBuilderSql(editor: BuilderEditor) {
        builderSql = editor.sqlText().orEmpty()
        sqlEditor.text = builderSql
    }

    /** Commits the query source when it had pending SQL to apply, then updates the dirty flags. */
    fun refreshAfterRun() {
        if (source.applyPendingSql()) commitSource()
        updateDirtyFlags()
    }

    companion object
}
