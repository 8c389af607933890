package unnamed

import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Connector
import javafx.animation.Animation
import javafx.animation.KeyFrame
import javafx.animation.Timeline
import javafx.event.EventHandler
import javafx.scene.Node
import javafx.scene.input.DragEvent
import javafx.scene.layout.BorderPane
import javafx.scene.layout.Pane
import javafx.util.Duration

/**
 * The Data Explorer of one saved data browse: each browsed table with its filter bar and its rows, read
 * from the project's connection. The rows are loaded one table at a time by the workspace's loader.
 */
class DiagramPane(val workspace: Workspace, val browse: Browse) : BorderPane() {
    private val scheduler = ConnectorRelay(this, workspace)

    // The loader starts the next queued table, and shows the rows read so far, as it is polled.
    private val poll = Timeline(KeyFrame(Duration.millis(250.0), EventHandler { scheduler.processQueue() })).apply {
        cycleCount = Animation.INDEFINITE
    }

    /** The browsed tables, each where the user put it ([DiagramCanvas]). */
    private val tables = Pane()

    init {
        for (model in browse.tables) addTable(model)
        center = CanvasScrollPane(tables)
        // Tables dragged here from the project tree are browsed too (DragOverHandler, DropHandler).
        @Suppress("UNCHECKED_CAST")
        addEventHandler(DragEvent.DRAG_OVER, DragOverHandler(this) as EventHandler<DragEvent>)
        @Suppress("UNCHECKED_CAST")
        addEventHandler(DragEvent.DRAG_DROPPED, DropHandler(this) as EventHandler<DragEvent>)
        poll.play()
        // Loading stops while the tab is out of a window (closed), and goes on once it is shown again.
        sceneProperty().addListener { _, _, scene -> if (scene == null) { poll.stop(); scheduler.cancelAll() } else poll.play() }
    }

    /** The browse whose tables the pane shows. */
    fun getLayout(): Browse = browse

    /** The pane as the drags see it: a drag that started on it is not dropped on it again. */
    fun getView(): DiagramPane = this

    fun getNode(): Node = this

    /**
     * Shows [model]'s table: its title, its filter bar, and its rows, which start loading. A table not placed yet
     * (no size, at 0,0) goes below the others.
     */
    private fun addTable(model: BrowseModel): BrowseTable {
        val table = BrowseTable(scheduler, model)
        if (model.width == 0 && model.x == 0 && model.y == 0) {
            model.setLocation(GAP, GAP + (tables.children.filterIsInstance<DiagramCanvas>().maxOfOrNull { it.layoutY + it.prefHeight }?.toInt() ?: 0))
        } else if (model.width == 0) {
            // Dropped at a point of the pane (DropHandler): it stands there on the content as scrolled now.
            (center as? CanvasScrollPane)?.viewportBounds?.let { model.setLocation(model.x - it.minX.toInt(), model.y - it.minY.toInt()) }
        }
        tables.children += DiagramCanvas(model, table) { workspace.notifyChanged() }
        table.refresh(TableScope.table_and_children)
        return table
    }

    /** The connection the browsed rows are read on: the workspace's. */
    fun getConnector(): Connector? = workspace.connector

    /** The unit the browsed tables hang under in the project tree: the browse. */
    fun getParentUnit(): TreeUnit = browse

    /** The rows of one browsed table, editable where the browse allows it. */
    class BrowseTable(private val loader: LoadScheduler, model: BrowseModel) : AttributeTable(loader, model, true) {
        override fun onColumnsRebuilt() {}

        /** Writes an edited cell to the database on a session of the connection, as the browse pane's UpdateCellTask does. */
        override fun applyRows(rows: List<RowChange>, row: Any?, sameTable: Boolean): Boolean {
            val session = loader.getConnector()?.startEnvoy("Browse update cell") ?: return false
            try {
                for (change in rows) {
                    model1.context().writer().updateCell(change.column(), change.value(), row, session)
                    model1.context().setValue(row, change.column(), change.value())
                }
            } catch (e: Exception) {
                loader.context.localizer.showError(scene, e)
                return false
            } finally {
                session.close()
            }
            refresh()
            return true
        }
    }

    companion object {
        /** Shows [model], new in the pane's browse, as one more table of the pane. */
        @JvmStatic
        fun addModel(pane: DiagramPane, model: BrowseModel): BrowseTable = pane.addTable(model)

        private const val GAP = 10
    }
}
