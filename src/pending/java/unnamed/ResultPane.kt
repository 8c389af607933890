package unnamed

import javafx.beans.property.SimpleObjectProperty
import javafx.geometry.Insets
import javafx.scene.control.Label
import javafx.scene.control.ProgressIndicator
import javafx.scene.control.SelectionMode
import javafx.scene.control.TableColumn
import javafx.scene.control.TableView
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox

/**
 * A result tab of the SQL editor: the rows one query read into [model], shown in a grid, with the
 * run's summary or error under it.
 *
 * @param title the name of the result tab
 * @param owner the editor whose query reads into this pane, `null` for a pane of its own
 */
class ResultPane(val title: String, val owner: SqlEditor?) : BorderPane() {
    /** The rows and columns the query read; while a file writer is set ([EditorTask]) every row also goes to it. */
    val model: FileRowExporter = FileRowExporter()

    /** The statement whose rows the pane shows. */
    var statement: String = ""

    private val grid = TableView<RowValues>()
    private val status = Label()
    private val progress = ProgressIndicator().apply {
        isVisible = false
        isManaged = false
        setPrefSize(16.0, 16.0)
    }

    init {
        id = "resultPane"
        grid.id = "resultGrid"
        grid.columnResizePolicy = TableView.UNCONSTRAINED_RESIZE_POLICY
        grid.selectionModel.selectionMode = SelectionMode.MULTIPLE
        grid.selectionModel.isCellSelectionEnabled = true
        status.isMnemonicParsing = false
        status.isWrapText = true
        center = grid
        bottom = HBox(4.0, progress, status).apply { padding = Insets(2.0, 6.0, 2.0, 6.0) }
    }

    /** The model the query reads into. */
    fun resultKind(): ExportTask = model

    /** The editor that ran the statement. */
    fun view(): SqlEditor = owner ?: throw IllegalStateException("the result '$title' has no editor")

    /** The model the rows are read into, which also writes them to a file. */
    fun updater(): FileRowExporter = model

    /** The statement that, run again, fills the pane. */
    fun key(): String = statement

    /** The name the pane goes by in messages. */
    fun displayName(): String = title

    /** Shows the rows the query read and [summary], the session's message with its time. */
    fun showSummary(summary: String?) {
        grid.columns.setAll(model.columns().map(::columnOf))
        grid.items.setAll(model.items())
        status.styleClass.remove("text-error")
        status.text = listOfNotNull(summary, model.statusText).joinToString(" — ")
    }

    /** Shows why the query failed; the grid keeps no rows. */
    fun showError(message: String, error: Throwable?) {
        grid.items.clear()
        if (!status.styleClass.contains("text-error")) status.styleClass += "text-error"
        status.text = message.ifBlank { error?.let { ClassNames.describe(it) }.orEmpty() }
    }

    fun setBusy(busy: Boolean) {
        progress.isVisible = busy
        progress.isManaged = busy
    }

    private fun columnOf(column: ResultColumn2): TableColumn<RowValues, Any?> =
        TableColumn<RowValues, Any?>(column.name).apply {
            isSortable = true
            userData = column
            setCellValueFactory { features -> SimpleObjectProperty(features.value.getValue(column)) }
        }
}
