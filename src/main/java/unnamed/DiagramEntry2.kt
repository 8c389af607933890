package unnamed

import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.schema.Diagram
import com.alravia.dbschema.schema.Sql
import javafx.scene.Node
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.BorderPane

/**
 * The tab of one diagram in the workspace: a dock of its own whose center holds the diagram's
 * canvas, where panes that belong to this diagram can be docked beside it.
 */
class DiagramEntry2(val workspace: Workspace, val diagram: Diagram) : BorderPane() {

    val editor = DiagramPane2(diagram)

    private val dockManager = DockManager()

    /**
     * The keys of the workspace actions ([ActionMethod]s of [Workspace]) the canvas's context menu offers, in order;
     * "separator" draws a line. Other parts append theirs; the menu is built when it first shows.
     */
    val menuKeys = mutableListOf("editDiagramTable", "newQuery", "newBrowse", "separator", "addCallout", "groupSelected", "addShape", "editLine")

    private val menu = javafx.scene.control.ContextMenu()

    /** Where the canvas's context menu was last asked for, in diagram units: a callout added from it goes there. */
    var menuPoint = DoublePoint2(0.0, 0.0)
        private set

    init {
        editor.setOnContextMenuRequested { e ->
            menuPoint = DoublePoint2((e.x + editor.viewState.x) / editor.zoom, (e.y + editor.viewState.y) / editor.zoom)
            if (menu.items.isEmpty()) menu.items.setAll(workspace.localizer.menuItems(*menuKeys.toTypedArray()))
            workspace.localizer.refreshFlags()
            menu.show(editor, e.screenX, e.screenY)
            e.consume()
        }
        val canvasPane = AnchorPane(editor)
        AnchorPane.setTopAnchor(editor, 0.0)
        AnchorPane.setRightAnchor(editor, 0.0)
        AnchorPane.setBottomAnchor(editor, 0.0)
        AnchorPane.setLeftAnchor(editor, 0.0)
        dockManager.addDockable(DiagramCenterRegion(canvasPane), false, false, true)
        // A pane docked beside the canvas gives the leaf its tab header (Diagram | Query...), else the canvas has no tab to come back by.
        dockManager.installEventHandler()
        center = dockManager.rootBranch
    }

    fun dockManager(): DockManager = dockManager

    /** The diagram's canvas. */
    fun editor(): DiagramPane2 = editor

    /** Docks a SQL editor of [script] beside the canvas; it runs its statements in a session of its own on the project's connection. */
    fun addEditor(script: Sql): SqlEditor {
        val sqlEditor = SqlEditor(script)
        sqlEditor.executor = workspace.connector?.startEnvoy(script.name)
        dockManager.addDockable(object : Dockable2 {
            override fun getKey(): String = "Center"
            override fun getSide(): DockSide = DockSide.CENTER
            override fun getTitle(): String = script.name
            override fun getContent(): Node = sqlEditor
            override fun isClosable(): Boolean = true
            override fun isDraggable(): Boolean = true
            override fun getIcon(): Node? = null
            override fun getId(): String = FxSupport.slugId("sql-editor", script.name)
        }, true, true, true)
        return sqlEditor
    }

    /** Adds a data browse of the tables selected on the canvas, if any, and opens it in the Data Explorer. */
    @LicenseRequirement(feature = Feature.RELATIONAL_DATA_EDITOR)
    fun newBrowse() {
        val tables = selectedEntities()
        if (tables.isNotEmpty() && workspace.allows(Feature.RELATIONAL_DATA_EDITOR)) addBrowse(tables, selectStatement = true)
    }

    /** Adds a query of the tables selected on the canvas, if any, and opens it in the Query Builder. */
    @LicenseRequirement(feature = Feature.QUERY_BUILDER)
    fun newQuery() {
        val tables = selectedEntities()
        if (tables.isNotEmpty() && workspace.allows(Feature.QUERY_BUILDER)) buildQuery(tables, true)
    }

    private fun selectedEntities(): List<Entity> = editor.selection.items().filterIsInstance<Entity>()

    /** Adds to the diagram a data browse of [tables] and opens it; with [selectStatement] its tab comes to the front. */
    fun addBrowse(tables: List<Entity>, selectStatement: Boolean): Browse {
        val browse = Browse(diagram, uniqueName("Browse", diagram.browses.map { it.name }))
        for (table in tables) browse.addEntity(table)
        diagram.browses.add(browse)
        TreeUnitHelper.markChanged(browse)
        openBrowse(browse, selectStatement)
        return browse
    }

    /**
     * Adds to the diagram a query of [tables], each joined along a relation to a table added before it
     * where they have one, and opens it in the Query Builder, in front when [select].
     */
    fun buildQuery(tables: List<Entity>, select: Boolean): QueryModel {
        val query = QueryModel(diagram, uniqueName("Query", diagram.queries.map { it.name }), null)
        val added = ArrayList<DiagramTable2>()
        for (table in tables) {
            val queryTable = DiagramTable2(query, table)
            query.attach(queryTable)
            for (other in added) {
                val relation = table.relations.firstOrNull { it.targetEntity === other.table }
                    ?: other.table.relations.firstOrNull { it.targetEntity === table } ?: continue
                val (child, parent) = if (relation.entity === table) queryTable to other else other to queryTable
                if (child.parentJoin() != null) continue
                val pairs = relation.sourceAttributes.indices.map {
                    ColumnPair(child.findColumn(relation.sourceAttributes[it]), parent.findColumn(relation.targetAttributes[it]))
                }
                child.createJoin(parent, pairs, SqlOperator.INNER_JOIN, relation)
                break
            }
            added += queryTable
        }
        diagram.queries.add(query)
        TreeUnitHelper.markChanged(query)
        openQuery(query, select)
        return query
    }

    /** Opens [browse] in the Data Explorer, docked beside the canvas. */
    fun openBrowse(browse: Browse, select: Boolean = true): DiagramPane =
        DiagramPane(workspace, browse).also { dock(browse.name, FxSupport.slugId("browse", browse.name), it, select) }

    /** Opens [query] in the Query Builder, docked beside the canvas. */
    fun openQuery(query: QueryModel, select: Boolean = true): QueryBuilderTab =
        QueryBuilderTab(workspace, query).also { dock(query.name, FxSupport.slugId("query", query.name), it, select) }

    /** Adds to the diagram a new dashboard and opens it in front. */
    fun newDashboard(): Dashboard {
        val name = uniqueName("Dashboard", diagram.dashboards.map { it.name })
        val dashboard = Dashboard(diagram, Dashboard.makeUniqueName(name) { key -> diagram.dashboards.any { it.chartKind.equals(key, true) } }, name, "root")
        diagram.dashboards.add(dashboard)
        TreeUnitHelper.markChanged(dashboard)
        openDashboard(dashboard)
        return dashboard
    }

    /** Opens [dashboard] in its editor, docked beside the canvas. */
    fun openDashboard(dashboard: Dashboard, select: Boolean = true): DashboardPane =
        DashboardPane(this, dashboard).also { dock(dashboard.name, it.key, it, select) }

    /** Opens an HTML dashboard [plugin] (PluginHtmlLoader) docked beside the canvas, bridged to the window's connection. */
    fun openPlugin(plugin: Plugin): DashboardPluginPane =
        DashboardPluginPane(this, plugin).also { dock(it.title, it.key, it, true) }

    private fun dock(title: String, id: String, content: Node, select: Boolean) {
        dockManager.addDockable(object : Dockable2 {
            override fun getKey(): String = "Center"
            override fun getSide(): DockSide = DockSide.CENTER
            override fun getTitle(): String = title
            override fun getContent(): Node = content
            override fun isClosable(): Boolean = true
            override fun isDraggable(): Boolean = true
            override fun getIcon(): Node? = null
            override fun getId(): String = id
        }, select, true, true)
    }

    /** Brings to the front the open tab whose content [matches]; false when none is open. */
    fun selectOpen(matches: (Node?) -> Boolean): Boolean {
        var found = false
        dockManager.forEachContainer { container, item ->
            if (!found && matches(item.node)) {
                container.selectDockable(item)
                found = true
            }
        }
        return found
    }

    /** [base], or [base] with the first number that makes it unique among [taken]. */
    private fun uniqueName(base: String, taken: List<String>): String =
        generateSequence(1) { it + 1 }.map { if (it == 1) base else "$base $it" }.first { it !in taken }
}
