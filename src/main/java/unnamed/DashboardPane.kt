/*
 * Builds a dashboard view: a toolbar over a split pane holding the data sources pane, the engine
 * canvas and the editor tabs, and answers the UnitHolder queries for it. The canvas gets two
 * callbacks into this pane, one to pick a connector and one to start query tasks. One unitHandler,
 * shared by the editor source and the node editor, routes any DataSource it is given to the
 * matching editor tab. The preview toggle mirrors the canvas's activeProperty inversely, and that
 * property also decides which panes the split pane shows.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Connector
import javafx.application.Platform
import javafx.concurrent.Task
import javafx.scene.Node
import javafx.scene.Scene
import javafx.scene.control.Separator
import javafx.scene.control.ToolBar
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyCodeCombination
import javafx.scene.input.KeyCombination
import javafx.scene.input.KeyEvent
import javafx.scene.layout.BorderPane

/** Dashboard tool pane: toolbar, engine canvas, sources pane and editor tabs. */
class DashboardPane(
    private val host: DiagramEntry2,
    private val unit: Dashboard,
) : BorderPane(), UnitHolder {
    private val title = "Tools"
    private val position = DockSide.TOP
    private val node: Node = this
    private val menuVisible = true
    private val menuEnabled = true
    override fun getWorkspace(): Workspace = host.workspace
    private var connector: Connector? = null
    private val actions = Localizer2(DashboardPane::class, this)
    private val engine = DashboardCanvas(unit, workspace, ConnectorChooserRef(this), QueryStarterRef(this))
    /**
     * Any source that is not a DataSource is ignored.
     */
    private val unitHandler: (Any?) -> Unit = { source -> if (source is DataSource) onUnitSelected(source) }
    private val unitSource = EditorPane.sourceFor(unitHandler)
    private val resultPane = DataSourcesPane(unit, engine.getHost(), unitSource)
    private val refresher = NodeEditor(engine, resultPane, unitHandler)
    private val tabs = EditorPane(unit, engine, resultPane, refresher, unitSource, workspace, workspace.project().dbId)

    init {
        val button = actions.toggleButton("preview", false, false)
        // The two listeners keep button and canvas inverse, so selecting the button deactivates
        // the canvas; the echo stops after one round because setting an equal value fires no
        // change event.
        button.selectedProperty().addListener { _, _, z -> engine.activeProperty.set(!z) }
        engine.activeProperty.addListener { _, _, z -> button.isSelected = !z }
        val bar = ToolBar(button, Separator())
        bar.items.addAll(
            actions.button("refresh") { onRefreshClicked() },
            actions.button("properties") { onPropertiesClicked() },
        )
        bar.styleClass.add("background-fx-base")
        top = bar
        center = DashboardSplitPane(engine, resultPane, tabs)
        // Set after the split pane exists, so its listener also sees the change if this alters the
        // value.
        engine.activeProperty.set(true)
        addEventHandler(KeyEvent.KEY_PRESSED, ShortcutConsumer) // consumes Shortcut+Z key presses
        // Runs on a later FX event turn, after the constructor has returned.
        Platform.runLater { onStartup() }
    }

    override fun getAbstractUnit(): AbstractUnit = unit
    override fun getTitle(): String = title
    override fun getSide(): DockSide = position
    override fun getDisplayTitle(): String = unit.name
    override fun getKey(): String = FxSupport.slugId("dashboard", unit.name)
    override fun getIcon(): Node = Icons.paneIcon().createNode()
    override fun getContent(): Node = node
    override fun isClosable(): Boolean = menuVisible
    override fun isDraggable(): Boolean = menuEnabled

    /** Returns the cached connector, the workspace's current one, or asks for one and caches it. */
    internal fun chooseConnector(): Connector {
        var re = connector
        if (re != null) return re
        // Nothing is cached when this throws, so the next call asks the workspace again.
        re = workspace.chooseConnector() ?: throw IllegalStateException("no database connection was chosen")
        connector = re
        return re
    }

    internal fun startQuery(
        connector: Connector,
        sql: BoundSql,
        i: Int,
        kind: ExportTask,
        function: (ExportTask) -> Unit,
        function1: (Throwable) -> Unit,
    ): Task<*> {
        // Reached from the canvas through QueryStarterRef; the task is returned to the caller, and
        // dispose cancels it if it is still running.
        val lg = DashboardLoaderTask(connector, sql, i, kind, function, function1)
        actions.runTask(lg, false)
        return lg
    }

    override fun attachTo(scene: Scene): Boolean {
        // An open tab that declines to close stops the whole step; only then is an empty dashboard
        // marked for deletion and the diagram and workspace refreshed.
        if (!tabs.confirmAllClosed()) return false
        if (unit.isEmpty()) {
            unit.markForDeletion()
            unit.diagram.refresh()
            workspace.notifyChanged()
        }
        return true
    }

    override fun dispose() {
        actions.cancelTasks(Task::class.java)
    }

    override fun refresh2() {
        tabs.refreshAll()
        dispose()
    }

    override fun isDirty(): Boolean {
        // Typed editor text is applied before the tabs save, so the save includes it.
        refresher.applyTypedText()
        tabs.saveAll()
        return true
    }

    override fun commitChanges() {
        // Clearing the cache makes the next chooseConnector call ask the workspace again.
        connector = null
        engine.refreshNow()
    }

    private fun onUnitSelected(source: DataSource) {
        tabs.showSource(source)
    }

    private fun onRefreshClicked() {
        engine.refreshNow()
    }

    private fun onPropertiesClicked() {
        engine.selectRoot()
    }

    private fun onStartup() {
        engine.startLayout()
    }

    /**
     * Throws ClassCastException unless the Dashboard unit is also a TreeUnit.
     */
    override fun getUnit() = getAbstractUnit() as TreeUnit

    companion object {
        /**
         * SHORTCUT_DOWN means Ctrl on most platforms and Cmd on macOS; ShortcutConsumer matches
         * key events against this.
         */
        val shortcut: KeyCombination =
            KeyCodeCombination(KeyCode.Z, KeyCombination.SHORTCUT_DOWN)
    }
}
