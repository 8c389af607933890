package unnamed

import javafx.geometry.Insets
import javafx.scene.control.Label
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.control.ProgressIndicator
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox

/**
 * A result tab of the SQL editor: the rows one query read into [model], shown in a grid, with the
 * run's summary or error under it.
 *
 * @param title the name of the result tab
 * @param owner the editor whose query reads into this pane, `null` for a pane of its own
 */
class ResultPane(val title: String, val owner: SqlEditor?) : BorderPane(), ResultTableModel {
    /** The rows and columns the query reads (off the FX thread); while a file writer is set ([EditorTask]) every row also goes to it. */
    private val read: FileRowExporter = FileRowExporter()

    /** The rows and columns the grid shows: those read, taken over when the run ends. */
    override val model: ExportTask = ExportTask()

    private val bundle = Localizer2(ResultPane::class, this)

    /** The statement whose rows the pane shows. */
    var statement: String = ""

    /** The values of the statement's `?` parameters, in order, for running it again. */
    var parameters: List<Any?> = emptyList()

    /** The grid; an edited cell is written to the database after the user confirms it. */
    private val grid: RecordTableView = CellUpdateConfirm(this)
    private val status = Label()
    private val progress = ProgressIndicator().apply {
        isVisible = false
        isManaged = false
        setPrefSize(16.0, 16.0)
    }

    init {
        id = "resultPane"
        grid.id = "resultGrid"
        status.isMnemonicParsing = false
        status.isWrapText = true
        center = grid
        // Save to File runs the statement again with every row going to the chosen file (EditorTask).
        val saveToFile = MenuButton(bundle.getString("saveToFile.text")).apply {
            id = "saveToFile"
            isVisible = owner != null
            items.addAll(ExportFormat.entries.map { format -> MenuItem(format.name).apply { setOnAction { EditorTask(this@ResultPane, format) } } })
        }
        bottom = HBox(4.0, saveToFile, progress, status).apply { padding = Insets(2.0, 6.0, 2.0, 6.0) }
        // The selected row shows beside the grid as a tree and as JSON.
        val rowView = ResultTabPane()
        grid.selectionModel.selectedItemProperty().addListener { _, _, row -> if (row == null) rowView.clear() else rowView.showResult(model, row) }
        center = javafx.scene.control.SplitPane(grid, rowView).apply { setDividerPositions(0.7) }
    }

    /** The model the query reads into. */
    fun resultKind(): ExportTask = read

    /** The editor that ran the statement. */
    fun view(): SqlEditor = owner ?: throw IllegalStateException("the result '$title' has no editor")

    /** The model the rows are read into, which also writes them to a file. */
    fun updater(): FileRowExporter = read

    /** The texts and dialogs of the editor that ran the statement. */
    fun dialogs(): Localizer2 = view().dialogs()

    override fun getBundle(): Localizer2 = bundle

    override fun onRefresh(refresh: RowValues?) = Unit

    override fun onNotify(payload: Any?) = Unit

    /** The statement that, run again, fills the pane. */
    fun key(): String = statement

    /** The name the pane goes by in messages. */
    fun displayName(): String = title

    /** Shows the rows the query read and [summary], the session's message with its time. */
    fun showSummary(summary: String?) {
        model.reset()
        model.columns().addAll(read.columns())
        // The columns stand before the rows come, which size them to their values (RecordTableView).
        grid.rebuildColumns()
        model.items().addAll(read.items())
        status.styleClass.remove("text-error")
        status.text = listOfNotNull(summary, read.statusText).joinToString(" — ")
    }

    /** Shows why the query failed; the grid keeps no rows. */
    fun showError(message: String, error: Throwable?) {
        model.reset()
        if (!status.styleClass.contains("text-error")) status.styleClass += "text-error"
        status.text = message.ifBlank { error?.let { ClassNames.describe(it) }.orEmpty() }
    }

    fun setBusy(busy: Boolean) {
        progress.isVisible = busy
        progress.isManaged = busy
    }

}
