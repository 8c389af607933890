package unnamed

import com.alravia.dbschema.diagram.model.TreeUnit
import javafx.animation.Animation
import javafx.animation.KeyFrame
import javafx.animation.Timeline
import javafx.event.EventHandler
import javafx.scene.control.Label
import javafx.scene.layout.BorderPane
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.util.Duration

/**
 * The Data Explorer of one saved data browse: each browsed table with its filter bar and its rows, read
 * from the project's connection. The rows are loaded one table at a time by the workspace's loader.
 */
class BrowseTab(val workspace: Workspace, val browse: Browse) : BorderPane() {
    private val scheduler = ConnectorProvider(workspace)

    // The loader starts the next queued table, and shows the rows read so far, as it is polled.
    private val poll = Timeline(KeyFrame(Duration.millis(250.0), EventHandler { scheduler.processQueue() })).apply {
        cycleCount = Animation.INDEFINITE
    }

    init {
        val tables = VBox(4.0)
        for (model in browse.tables) {
            val table = BrowseTable(scheduler, model)
            VBox.setVgrow(table, Priority.ALWAYS)
            tables.children.addAll(Label(model.title()), BrowseFilterBar(model) { table.refresh(TableScope.table) }, table)
            table.refresh(TableScope.table_and_children)
        }
        center = tables
        poll.play()
        // Loading stops while the tab is out of a window (closed), and goes on once it is shown again.
        sceneProperty().addListener { _, _, scene -> if (scene == null) { poll.stop(); scheduler.cancelAll() } else poll.play() }
    }

    /** The unit the browsed tables hang under in the project tree: the browse. */
    fun getParentUnit(): TreeUnit = browse

    /** The rows of one browsed table, editable where the browse allows it. */
    private class BrowseTable(scheduler: LoadScheduler, model: BrowseModel) : AttributeTable(scheduler, model, true) {
        override fun onColumnsRebuilt() {}
    }
}
