/*
 * A non-modal dialog that lists the database servers found under the application root's "dbms"
 * folder, grouped by primary name in a tree table. Each server row offers start and stop buttons,
 * plus a logs button for a PrimaryIconSource. Every click runs a StackRunner on its own daemon
 * thread, and the runner's messages are posted to the FX thread and appended to the read-only log
 * area. The threads are recorded in runningThreads and interrupted when the dialog hides.
 */
package unnamed

import javafx.application.Platform
import javafx.beans.property.ReadOnlyObjectWrapper
import javafx.beans.value.ObservableValue
import javafx.event.EventHandler
import javafx.scene.Node
import javafx.scene.control.DialogEvent
import javafx.scene.control.TextArea
import javafx.scene.control.TreeItem
import javafx.scene.control.TreeTableCell
import javafx.scene.control.TreeTableColumn
import javafx.scene.control.TreeTableView
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.stage.Modality
import javafx.stage.Window

class ServerControlDialog(parentWindow: Window) : ButtonTypeDialog(parentWindow, Modality.NONE) {

    /**
     * Rows hold mixed items: the hidden root holds nothing, group rows hold a primary name, and
     * server rows hold an IconSource; every cell branches on that type.
     */
    private val treeTable = TreeTableView<Any?>().also {
        it.setNodeId("treeTableView")
    }
    private val logArea: TextArea = rx.textArea("logArea")
    /**
     * Read once during construction; the tree is built from this list and not refreshed
     * afterwards.
     */
    private val databases: List<IconSource>
    /**
     * Guarded by synchronizing on the list itself. A finished thread stays listed until the dialog
     * hides.
     */
    private val runningThreads: MutableList<Thread?> = ArrayList()

    init {
        this.databases = DatabaseLister.listDatabases(AppPaths.root().resolve("dbms"))
        initModality(Modality.NONE)
        // Interrupting only requests a stop; a runner that ignores interruption keeps running
        // after the dialog closes.
        onHiding = EventHandler { interruptThreads(it) }
    }

    override fun createContentPane(): Node {
        treeTable.setPrefSize(800.0, 400.0)
        logArea.setPrefSize(800.0, 200.0)

        logArea.setEditable(false)
        logArea.getStyleClass().add("mono")

        populateTree()

        val nameColumn = rx.treeTableColumn<Any?, Any?>("nameColumn")
        nameColumn.setCellValueFactory { nameCellValue(it) }
        nameColumn.setCellFactory { createNameCell(it) }

        val statusColumn = rx.treeTableColumn<Any?, Any?>("statusColumn")
        statusColumn.setCellValueFactory { statusCellValue(it) }

        val actionsColumn = rx.treeTableColumn<Any?, Any?>("actionsColumn")
        actionsColumn.setCellValueFactory { actionsCellValue(it) }
        // The cell gets this dialog so it can build each row's buttons through
        // createActionButtons.
        actionsColumn.setCellFactory { createActionsCell(this, it) }

        treeTable.getColumns().addAll(nameColumn, statusColumn, actionsColumn)
        treeTable.setColumnResizePolicy(TreeTableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN)

        // ALWAYS for the tree against SOMETIMES for the log means extra height goes to the tree
        // first.
        VBox.setVgrow(treeTable, Priority.ALWAYS)

        val container = VBox()
        container.spaceVBox()
        VBox.setVgrow(logArea, Priority.SOMETIMES)
        container.getChildren().addAll(treeTable, logArea)

        return container
    }

    private fun populateTree() {
        val rootItem = TreeItem<Any?>()
        rootItem.setExpanded(true)

        // The map groups by primary name, but the sort below replaces its insertion order. For
        // entries (B,x), (A,z), (A,y), group A lists y then z and group B follows; a null name
        // sorts first.
        val groups: MutableMap<String?, MutableList<IconSource>> = LinkedHashMap<String?, MutableList<IconSource>>()
        for (entry in databases) {
            groups.getOrPut(entry.primaryName) { ArrayList() }.add(entry)
        }

        for (groupEntry in groups.entries.sortedWith(compareBy(nullsFirst()) { it.key })) {
            val groupItem = TreeItem<Any?>(groupEntry.key as Any?)
            groupItem.setExpanded(true)
            for (database in groupEntry.value.sortedBy { it.secondaryName }) {
                groupItem.getChildren().add(TreeItem<Any?>(database as Any))
            }
            rootItem.getChildren().add(groupItem)
        }

        treeTable.setRoot(rootItem)
        // With the root hidden, the groups appear as top-level rows.
        treeTable.setShowRoot(false)
    }

    /**
     * Called on every ActionsCell update, so each row gets fresh buttons bound to its own
     * database.
     */
    private fun createActionButtons(database: IconSource): HBox {
        val startButton = rx.button("startDb") { this.onStartClicked(database) }
        val stopButton = rx.button("stopDb") { this.onStopClicked(database) }

        val container = HBox()
        container.spaceHBox()
        container.getChildren().addAll(startButton, stopButton)

        if (database is PrimaryIconSource) {
            val logsButton = rx.button("showDbLogs") { this.onShowLogsClicked(database) }
            container.getChildren().add(logsButton)
        }

        // clear the ids the buttons were given
        for (btn in container.getChildren()) {
            // Every row builds its buttons from the same keys, so these ids would otherwise repeat
            // across rows.
            btn.setId(null)
        }

        return container
    }

    private fun onStartClicked(database: IconSource) {
        runInBackground {
            // StackRunner calls back from the background thread, so every message goes through
            // appendLog rather than touching the text area directly.
            StackRunner(database) { forwardLog(this, it) }.start()
        }
    }

    private fun forwardLog(ye: ServerControlDialog, message: String) {
        ye.appendLog(message)
    }

    private fun onStopClicked(database: IconSource) {
        runInBackground {
            StackRunner(database) { forwardStartLog(this, it) }.stop()
        }
    }

    private fun forwardStartLog(ye: ServerControlDialog, message: String) {
        ye.appendLog(message)
    }

    private fun onShowLogsClicked(database: IconSource) {
        runInBackground {
            StackRunner(database) { forwardStopLog(this, it) }.showLogs()
        }
    }

    private fun forwardStopLog(ye: ServerControlDialog, message: String) {
        ye.appendLog(message)
    }

    private fun appendLog(message: String?) {
        // The TextArea must be changed on the FX thread, so appendLog can be called from any
        // thread.
        Platform.runLater { appendToLogArea(message) }
    }

    private fun appendToLogArea(message: String?) {
        logArea.appendText(message)
    }

    private fun runInBackground(action: () -> Unit) {
        // Daemon threads do not keep the JVM alive. The thread is listed before it starts, so a
        // hide right after the click still interrupts it.
        val thread = Thread { runActionSafely(action) }
        thread.setDaemon(true)
        synchronized(runningThreads) {
            runningThreads.add(thread)
        }
        thread.start()
    }

    private fun runActionSafely(action: () -> Unit) {
        try {
            action()
        } catch (e: InterruptedException) {
            // An interruption is not logged; the flag is set again so the rest of the thread can
            // see it.
            Thread.currentThread().interrupt()
        } catch (ex: Exception) {
            // Every other Exception becomes one "ERROR (" line in the log; Errors are not caught
            // here.
            appendLog("ERROR (" + StackTraces.describe(ex) + "\n")
        }
    }

    private fun interruptThreads(event: DialogEvent?) {
        synchronized(runningThreads) {
            for (t in runningThreads) {
                // The list only ever receives threads created in runInBackground. The threads are
                // interrupted but not joined, so hiding does not wait for them.
                t!!.interrupt()
            }
            runningThreads.clear()
        }
    }

    override fun createButtons() {
        addCloseButton()
    }

    override fun apply(): CloseChoice {
        // Always closes, whatever was run.
        return CloseChoice.CLOSE
    }

    /** A group row shows its primary name, a server row its secondary name. */
    private class NameCell : TreeTableCell<Any?, Any?>() {
        override fun updateItem(item: Any?, empty: Boolean) {
            super.updateItem(item, empty)
            text = when {
                // A group row with a null primary name also shows no text.
                empty || item == null -> null
                item is IconSource -> item.secondaryName
                else -> item.toString()
            }
        }
    }

    /** A server row shows its start, stop (and, for a compose stack, logs) buttons; a group row none. */
    private class ActionsCell(private val dialog: ServerControlDialog) : TreeTableCell<Any?, Any?>() {
        override fun updateItem(item: Any?, empty: Boolean) {
            super.updateItem(item, empty)
            // A new graphic replaces the old one on every update, including when a reused cell
            // moves to another row.
            graphic = if (!empty && item is IconSource) dialog.createActionButtons(item) else null
        }
    }

    companion object {
        private fun nameCellValue(p: TreeTableColumn.CellDataFeatures<Any?, Any?>?): ObservableValue<Any?> {
            // The row's item is wrapped in a fixed read-only property, so the cell shows the item
            // as it was when the value was requested.
            val item = p!!.value.value
            return ReadOnlyObjectWrapper<Any?>(item)
        }

        private fun createNameCell(p: TreeTableColumn<Any?, Any?>): TreeTableCell<Any?, Any?> {
            return NameCell()
        }

        private fun statusCellValue(cell: TreeTableColumn.CellDataFeatures<Any?, Any?>?): ObservableValue<Any?> {
            val value: Any? = cell!!.value.value
            return ReadOnlyObjectWrapper<Any?>(if (value is IconSource) "" else "")
        }

        private fun actionsCellValue(p: TreeTableColumn.CellDataFeatures<Any?, Any?>?): ObservableValue<Any?> {
            val value: Any? = p!!.value.value
            return ReadOnlyObjectWrapper<Any?>(value)
        }

        private fun createActionsCell(ye: ServerControlDialog, column: TreeTableColumn<Any?, Any?>): TreeTableCell<Any?, Any?> {
            return ActionsCell(ye)
        }
    }
}
