/*
 * Shows the outcome of running one data source: a status line and an optional line of bound
 * variable values sit above a read-only grid, which displays rows copied into the pane's own
 * ExportTask model. Callers drive it through a set of show methods, each of which rewrites the
 * status text and the isStopped flag through setStatus. The clipboard actions export whatever the
 * grid and model currently hold, in the chosen format.
 */
package unnamed

import java.util.concurrent.CancellationException
import javafx.geometry.Insets
import javafx.scene.control.Label
import javafx.scene.input.Clipboard
import javafx.scene.input.ClipboardContent
import javafx.scene.layout.BorderPane
import javafx.scene.layout.VBox

class SourceResultPane : BorderPane(), ResultTableModel {

    private val bundle = Localizer2(SourceResultPane::class, this)

    /**
     * showResult copies rows into this same object rather than replacing it, so the grid keeps
     * working on one model.
     */
    override val model: ExportTask = ExportTask()

    private val statusLabel = Label()

    private val boundLabel = Label()

    // Result rows are read-only.
    private val grid: RecordTableView = object : RecordTableView(this) {
        override fun acceptsChange(row: List<Any?>, newValue: Any?, commit: Boolean): Boolean = false
    }

    init {
        id = "sourceResult"
        grid.id = "resultGrid"
        statusLabel.id = "resultStatus"
        statusLabel.styleClass += "text-muted"
        statusLabel.isWrapText = true
        statusLabel.text = bundle.getStringOrKey("notRun.text")
        statusLabel.isMnemonicParsing = false
        boundLabel.id = "boundValues"
        boundLabel.styleClass += "text-muted"
        boundLabel.isWrapText = true
        boundLabel.isMnemonicParsing = false
        // Starts with the bound-values line hidden and unmanaged, so it takes no space until a run
        // reports bindings.
        showBoundValues(emptyList())

        top = VBox(2.0, statusLabel, boundLabel).apply {
            padding = Insets(4.0, 6.0, 4.0, 6.0)
        }

        center = grid
    }

    override fun getBundle(): Localizer2 = bundle

    /**
     * True after showStopped, after a CancellationException in showError, or when showStatement
     * gets a source issue; every other status sets it back to false.
     */
    var isStopped: Boolean = false
        private set

    /** Whether the grid shows no rows. */
    val isShowingEmpty: Boolean
        get() = model.items().isEmpty()

    fun showRunning() {
        setStatus(bundle.getStringOrKey("running.text"), stopped = false)
        showBoundValues(emptyList())
    }

    fun showStopped() {
        setStatus(bundle.getStringOrKey("stopped.text"), stopped = true)
        showBoundValues(emptyList())
    }

    fun showBoundValues(bindings: List<NamedBinding>) {
        boundLabel.isVisible = bindings.isNotEmpty()
        // Clearing isManaged removes the label from the VBox layout; hiding it alone would leave
        // an empty gap.
        boundLabel.isManaged = bindings.isNotEmpty()
        boundLabel.text = if (bindings.isEmpty()) {
            ""
        } else {
            bundle.getStringOrKey(
                "bound.text",
                bindings.joinToString("; ") { formatBinding(it) },
            )
        }
    }

    fun showStatement(outcome: QueryBindFailure) {
        // The stopped flag comes from isFailure, so a variable left unbound by a failed or stopped
        // source marks the pane as stopped.
        setStatus(describeUnbound(outcome, bundle).format(bundle), isFailure(outcome))
        showBoundValues(emptyList())
    }

    fun showResult(result: ExportTask, maxRows: Int) {
        // Resetting first keeps rows and columns from an earlier run from piling up, and
        // rebuildColumns runs last so the grid matches the new columns.
        model.reset()
        model.items().addAll(result.items())
        model.columns().addAll(result.columns())
        grid.rebuildColumns()

        // With maxRows 1000, exactly 1000 loaded rows already counts as capped and shows only that
        // count; 40 loaded out of 40 shows both counts.
        val detailedMessage = if (result.loadedCount() >= maxRows) {
            bundle.getStringOrKey("loadedCapped.text", result.loadedCount().toString())
        } else {
            bundle.getStringOrKey("loaded.text", result.loadedCount().toString(), result.totalCount().toString())
        }
        setStatus(detailedMessage, false)
    }

    fun showError(error: Throwable) {
        // Unlike the other show methods, neither branch clears the bound-values line.
        if (error is CancellationException) {
            setStatus(bundle.getStringOrKey("stopped.text"), true)
        } else {
            // Falls back to the class name when the exception has no message.
            val statusMessage = error.message ?: ClassNames.nameOf(error)
            setStatus(bundle.getStringOrKey("failed.text", statusMessage), false)
        }
    }

    fun showStatus(statusKey: String) {
        // The caller passes a bare key: "done" looks up "done.text".
        setStatus(bundle.getStringOrKey("$statusKey.text"), false)
        showBoundValues(emptyList())
    }

    private fun formatBinding(binding: NamedBinding): String {
        // A null value is shown through its own localized text, and a null scope selects the
        // format without a source name.
        val value = binding.value?.toString() ?: bundle.getStringOrKey("nullValue.text")
        val sourceName = binding.scope
        return if (sourceName == null) {
            bundle.getStringOrKey("boundValue.text", binding.name, value)
        } else {
            bundle.getStringOrKey("boundValueFromSource.text", binding.name, sourceName.displayName, value)
        }
    }

    /** A variable left unbound because the source it reads failed or was stopped. */
    private fun isFailure(outcome: QueryBindFailure): Boolean =
        outcome.value is UnknownSourceIssue || outcome.value is DetachedSourceIssue

    private fun setStatus(message: String, stopped: Boolean) {
        statusLabel.text = message
        isStopped = stopped
    }

    override fun onRefresh(refresh: RowValues?) = Unit

    override fun onNotify(payload: Any?) = Unit

    /**
     * The plain copy action uses the same comma-separated format as clipboardCopyCSV.
     */
    @ActionMethod fun clipboardCopy() = copyToClipboard(ExportFormat.CSVComma)

    @ActionMethod fun clipboardCopyCSV() = copyToClipboard(ExportFormat.CSVComma)

    @ActionMethod fun clipboardCopyCST() = copyToClipboard(ExportFormat.CSVTab)

    @ActionMethod fun clipboardCopyCSP() = copyToClipboard(ExportFormat.CSVPipe)

    @ActionMethod fun clipboardCopyJSON() = copyToClipboard(ExportFormat.JSON)

    @ActionMethod fun clipboardCopyMD() = copyToClipboard(ExportFormat.MD)

    @ActionMethod fun clipboardCopyXML() = copyToClipboard(ExportFormat.XML)

    private fun copyToClipboard(format: ExportFormat) {
        val content = ClipboardContent()
        // Exports the rows the grid and model hold at this moment and replaces the system
        // clipboard's contents with the result as a string.
        content.putString(TableExporter.export(grid, model, format))
        Clipboard.getSystemClipboard().setContent(content)
    }
}
