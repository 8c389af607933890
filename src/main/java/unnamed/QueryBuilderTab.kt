package unnamed

import javafx.geometry.Orientation
import javafx.scene.control.SplitPane
import javafx.scene.input.MouseEvent

/**
 * The Query Builder of one query: the drawing of its joined tables, and the SQL it makes of them,
 * written anew when a click or drag on the drawing ends.
 */
class QueryBuilderTab(val workspace: Workspace, val query: QueryModel) : SplitPane(), QueryBuilderHost, ActionSource {
    val editor = DiagramPane2(query, true)
    /** The SQL the query makes, read-only, shown in the preview panel ([ToolsPanel]). */
    private val sql = CodeEditor2(SyntaxLanguage.SQL, true)

    /** The query's tables, joins and columns as a tree, beside the drawing ([DiagramPanel]). */
    private val builder = BuilderEditor(this, query)

    init {
        orientation = Orientation.VERTICAL
        // Run opens the SQL in a SQL editor beside the diagram, on the project's connection, and runs it there.
        val diagram = SplitPane(DiagramPanel(this).content, editor).apply { setDividerPositions(0.22) }
        items.addAll(diagram, javafx.scene.layout.BorderPane(ToolsPanel(this).content, javafx.scene.control.ToolBar(workspace.localizer.button("runQuery") { run() }, builder.groupByBuilder().createGroupBy("groupBy")), null, null, null))
        setDividerPositions(0.7)
        refreshSql()
        // The SQL is worked out anew off the JavaFX thread (UpdateTask) when a click or drag on the drawing ends.
        editor.addEventHandler(MouseEvent.MOUSE_RELEASED) { onBuilderChanged() }
        // A column dragged onto a column of another table joins the two tables on them (connect, RelationBuilder); the drag moves no table.
        var dragged: AbstractAttributeUnit? = null
        editor.addEventFilter(MouseEvent.MOUSE_PRESSED) { dragged = editor.hitTest(it.x, it.y).unit as? AbstractAttributeUnit }
        editor.addEventFilter(MouseEvent.MOUSE_DRAGGED) { if (dragged != null) it.consume() }
        editor.addEventFilter(MouseEvent.MOUSE_RELEASED) { event ->
            val from = dragged.also { dragged = null } ?: return@addEventFilter
            val to = editor.hitTest(event.x, event.y).unit as? AbstractAttributeUnit ?: return@addEventFilter
            if (to === from) return@addEventFilter
            val result = connect(query, from, to)
            if (result is JoinRefused) workspace.localizer.showMessage(this, "joinRefused." + result.reason.name) else editor.needSave()
        }
        // A double click on a table of the query gives it an alias (AliasDialog).
        editor.addEventHandler(MouseEvent.MOUSE_CLICKED) { event ->
            // A column's check box puts it in the SELECT list or takes it out; a double click on a column gives it an alias (AliasEditPane).
            val hit = editor.hitTest(event.x, event.y)
            val column = hit.unit as? AbstractAttributeUnit
            if (column != null) {
                if (event.clickCount == 1 && hit.part == NodeElement.checkbox) column.isTicked = !column.isTicked
                if (event.clickCount == 2) AliasEditPane(workspace, column).showDialogIsResultOkDone()
                editor.requestUpdate() // painted at the press, the drawing did not show the tick
                // Asked after the release's update, in the same queue: shown at once, that update (read before the tick) wrote its older SQL over it.
                return@addEventHandler onBuilderChanged()
            }
            val table = editor.selection.items().filterIsInstance<DiagramTable2>().firstOrNull()
            if (event.clickCount == 2 && table != null && AliasDialog(workspace, table).showDialogIsResultOkDone()) refreshSql()
        }
    }

    fun refreshSql() {
        sql.text = query.sqlQuery
        builder.reload()
    }

    override fun getBuilderEditor(): BuilderEditor = builder

    override fun getPanelId(): String = "queryBuilder-" + query.name

    override fun getPreviewEditor(): CodeEditor2 = sql

    /** Reads the query's SQL here, off the JavaFX thread, and shows it there with the builder's tree read again. */
    override fun runUpdate() {
        val text = query.sqlQuery
        javafx.application.Platform.runLater {
            sql.text = text
            builder.reload()
        }
    }

    override val workspaceProvider: WorkspaceProvider get() = workspace

    override fun onBuilderChanged() {
        workspace.localizer.runTask(UpdateTask(this), true) // one at a time, in the order asked: the last shows the latest SQL
    }

    override fun actions(): List<Any> = listOf(workspace.localizer.menuItem("runQuery") { run() })

    /** Runs the query's SQL in a new SQL editor docked beside the diagram; its result shows there. */
    fun run(): SqlEditor? {
        refreshSql()
        // The tab of the query's own diagram, not the window's last opened one (Run in another diagram's builder went there).
        val entry = workspace.diagramEntry(query.diagram)
        val script = entry.diagram.createScript(query.name)
        script.text = sql.text
        return entry.addEditor(script).also { it.taskRunner().run("executeQuery") }
    }
}
