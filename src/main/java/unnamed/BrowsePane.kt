package unnamed

import com.alravia.dbschema.diagram.model.Attribute
import com.alravia.dbschema.schema.Connector
import javafx.animation.Animation
import javafx.animation.KeyFrame
import javafx.animation.Timeline
import javafx.beans.property.BooleanProperty
import javafx.beans.property.SimpleBooleanProperty
import javafx.event.EventHandler
import javafx.scene.control.ContextMenu
import javafx.scene.control.TableRow
import javafx.scene.input.ContextMenuEvent
import javafx.scene.input.Clipboard
import javafx.scene.input.ClipboardContent
import javafx.scene.input.KeyEvent
import javafx.scene.input.MouseEvent
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox
import javafx.scene.layout.VBox
import javafx.util.Duration

/**
 * The data browse of one table ([model]): its filter and sort bar over the grid of its rows, which
 * loads the rows on a session of the [workspace]'s connection, and lets the user edit cells, insert
 * a row and delete the selected rows. Edits are written by the table's [BrowseContext.writer].
 */
class BrowsePane(private val workspace: Workspace, private val model: BrowseModel) : BorderPane() {
    val rx = Localizer2(BrowsePane::class, this)

    private val scheduler = ConnectorProvider(workspace)

    /** True while a new row is being written to the database. */
    private val inserting: BooleanProperty = SimpleBooleanProperty(false)

    /** Starts the queued loads one after another, and shows the rows of a running one, while the pane is shown. */
    private val pulse = Timeline(KeyFrame(Duration.millis(200.0), EventHandler { scheduler.processQueue() })).apply {
        cycleCount = Animation.INDEFINITE
    }

    private val table = AttributeNode(this, scheduler, model)
    private val filterBar = BrowseFilterBar(model) { refreshRows(false) }

    /** The grid's menu, the actions of [menuItems]: shown at a cell by [ColumnContextMenuHandler]. */
    val contextMenu: ContextMenu = MenuBuilders.replaceMenuItems(ContextMenu(), rx, *menuItems)

    init {
        styleClass += "browse-pane"
        val tools = HBox(
            4.0,
            rx.button("refresh") { refreshRows(true) },
            rx.button("insertRecord") { setInsertMode(true) },
            rx.button("saveRecord") { saveInsert() },
            rx.button("deleteRecords") { deleteSelected() },
        )
        top = VBox(4.0, tools, filterBar)
        center = table
        table.addEventHandler(KeyEvent.KEY_PRESSED, CopyShortcutHandler(this))
        table.addEventHandler(ContextMenuEvent.CONTEXT_MENU_REQUESTED, ColumnContextMenuHandler(this))
        table.addEventHandler(MouseEvent.MOUSE_CLICKED, MenuHideHandler(this))
        // The selected row keeps its style; a double click on an empty row starts a new row.
        table.setRowFactory {
            val row = SelectionHighlightRow(this)
            row.addEventHandler(MouseEvent.MOUSE_CLICKED, DoubleClickInsertHandler(row, this))
            @Suppress("UNCHECKED_CAST")
            row as TableRow<Any?>
        }
        table.refresh(TableScope.table_and_children)
        sceneProperty().addListener { _, _, shown ->
            if (shown != null) pulse.play() else {
                pulse.stop()
                scheduler.cancelAll()
            }
        }
    }

    fun browseModel(): BrowseModel = model

    internal fun tableView(): AttributeNode = table

    /** The grid, as the handlers of the browse (Java) see it. */
    fun getTable(): AttributeTable = table

    fun connection(): Connector = workspace.connector ?: throw IllegalStateException(rx.getString("noConnection.text"))

    fun insertingFlag(): BooleanProperty = inserting

    /** Loads the rows again; with [leaveInsert] a row being inserted is dropped first. */
    fun refreshRows(leaveInsert: Boolean) {
        if (leaveInsert && model.context().state() == LoadState.INSERT) setInsertMode(false)
        inserting.set(false)
        filterBar.refresh()
        table.refresh(TableScope.table_and_children)
    }

    /** Shows an empty row first in the grid to type the values of a new row in, or drops it. */
    fun setInsertMode(on: Boolean) {
        model.context().setInsertMode(on)
        if (on) {
            table.selectionModel.clearAndSelect(0)
            table.scrollTo(0)
        }
        rx.refreshFlags()
    }

    @ActionMethod
    fun refreshWindow() = refreshRows(true)

    @ActionMethod
    fun insertRecord() = setInsertMode(true)

    @ActionMethod
    fun deleteRecord() = deleteSelected()

    /** Drops the filter bar's condition and the columns' filters, and loads the rows from the first page. */
    @ActionMethod
    fun removeAllFilters() {
        model.setFilterText(null)
        model.visibleColumns().forEach { model.setAttributeValue(it, null, model.unit().dbId) }
        model.context().shiftBy(-model.context().pageIndex())
        refreshRows(false)
    }

    /** Saves the rows to a file of the format the user chooses ([ShowTableAction]). */
    @ActionMethod
    fun saveCsvComma() { ShowTableAction(ExportFormat.CSVComma, this, workspace, model.context()) }

    @ActionMethod
    fun saveCsvTab() { ShowTableAction(ExportFormat.CSVTab, this, workspace, model.context()) }

    @ActionMethod
    fun saveCsvPipe() { ShowTableAction(ExportFormat.CSVPipe, this, workspace, model.context()) }

    @ActionMethod
    fun saveXml() { ShowTableAction(ExportFormat.XML, this, workspace, model.context()) }

    @ActionMethod
    fun saveExcel2003() { ShowTableAction(ExportFormat.Excel2003, this, workspace, model.context()) }

    @ActionMethod
    fun saveExcel2007() { ShowTableAction(ExportFormat.Excel2007, this, workspace, model.context()) }

    /** Writes the row being inserted; the grid is loaded again once it is written. */
    private fun saveInsert() {
        if (model.context().state() != LoadState.INSERT) return
        inserting.set(true)
        rx.runTask(BrowseInsertTask(this, true))
    }

    /** Deletes the selected rows after the user confirms. */
    private fun deleteSelected() {
        val rows = model.context().selectedRows()
        if (rows.isEmpty()) return
        if (!rx.confirm(scene, rx.getString("deleteRecords.confirm", rows.size.toString()), rx.getString("deleteRecords.text"))) return
        rx.runTask(BrowseDeleteTask(this, connection().startEnvoy("Browse delete record")))
    }

    /**
     * Writes [value] to the cells [rows]; with [confirm] the user confirms first. Returns whether the
     * update was started.
     */
    fun applyRowChanges(rows: List<RowChange>, confirm: Boolean, value: Any?): Boolean {
        if (rows.isEmpty()) return false
        if (confirm) {
            val shown = value?.toString()?.let { ellipsize(toSingleLine(it, true), 40) } ?: "NULL"
            if (!rx.confirm(scene, rx.getString("confirmUpdate.text", rows.size.toString(), shown), rx.getString("confirmUpdate.title"))) return false
        }
        rx.runTask(UpdateCellTask(rows, this, value, connection().startEnvoy("Browse update cell")))
        return true
    }

    /** Copies the values of the selected cells: a row of cells per line, separated by tabs. */
    fun copyCellValue() {
        val text = table.selectionModel.selectedCells
            .groupBy { it.row }
            .toSortedMap()
            .values
            .joinToString("\n") { cells ->
                cells.sortedBy { it.column }.joinToString("\t") { cell -> cell.tableColumn?.getCellData(cell.row)?.toString() ?: "" }
            }
        Clipboard.getSystemClipboard().setContent(ClipboardContent().apply { putString(text) })
    }

    /** A filter or sort of [attribute] changed: the bar shows the model's filter and sorts again. */
    fun attributeChanged(attribute: Attribute, column: String, repair: Boolean) {
        filterBar.refresh()
        if (repair) table.refresh(TableScope.table_and_children)
    }

    /** The columns were built again: the actions' flags follow the new state. */
    fun columnsRebuilt() {
        rx.refreshFlags()
    }

    companion object {
        /** The actions of the grid's menu, in order; "separator" is a line. */
        @JvmStatic
        val menuItems = arrayOf("refreshWindow", "removeAllFilters", "separator", "insertRecord", "deleteRecord", "separator", "saveCsvComma", "saveCsvTab", "saveCsvPipe", "saveXml", "saveExcel2003", "saveExcel2007")
    }
}
