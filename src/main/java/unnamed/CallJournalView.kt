/*
 * Shows the tool-call journal file as a JavaFX panel: a table of calls, a text area with details
 * for the selected call, and a warning label for lines the reader could not parse. Loading runs on
 * a separate daemon thread through ToolCallLogReader, and its JournalLoadResult is handed back to
 * the FX thread with Platform.runLater. There, applyLoadResult replaces the rows, restores the
 * previous selection and updates the warning. The first load starts once, the first time the view
 * is shown, and the refresh action starts further loads. Selecting a row rebuilds the detail text
 * from that record.
 */
package unnamed

import java.nio.file.Path
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.concurrent.CompletableFuture

import javafx.application.Platform
import javafx.beans.property.ReadOnlyStringWrapper
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue
import javafx.geometry.Orientation
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.control.SelectionMode
import javafx.scene.control.SplitPane
import javafx.scene.control.TableColumn
import javafx.scene.control.TableView
import javafx.scene.control.TextArea
import javafx.scene.control.ToolBar
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

class CallJournalView(
    private val journalPath: Path,
    private val zoneId: ZoneId,
) : VBox(8.0) {
    private val strings = Localizer2(CallJournalView::class, this)

    private val callsTable = TableView<RecordedToolCall>().setNodeId("callsTable") as TableView<RecordedToolCall>
    private val callDetails = TextArea().setNodeId("callDetails") as TextArea
    private val callsSplit = SplitPane(callsTable, callDetails).setNodeId("callsSplit") as SplitPane
    private val unreadableLinesNote = Label().setNodeId("unreadableLinesNote").addStyleClasses("badge-warning") as Label
    /**
     * Each reloadCalls replaces this with the newest load's future. The future completes after its
     * result has been applied on the FX thread, or completes exceptionally if reading threw.
     */
    @Volatile
    private var pendingLoad: CompletableFuture<Unit> = CompletableFuture.completedFuture(Unit)

    /**
     * Keeps the show-triggered load to a single run, while refresh always reloads.
     */
    private var initialLoadDone = false

    private val showingState: ObservableValue<*>

    init {
        configureTable()

        callDetails.isEditable = false
        callDetails.isWrapText = true
        callDetails.style = "-fx-font-family: monospace;"

        // Hidden and unmanaged, so the note takes no layout space until a load reports unreadable
        // lines.
        unreadableLinesNote.isVisible = false
        unreadableLinesNote.isManaged = false

        ComponentSizing.setDefaultSizeForComponent(callsTable, 900.0, 300.0)
        ComponentSizing.setDefaultSizeForComponent(callDetails, 900.0, 240.0)

        callsSplit.orientation = Orientation.VERTICAL
        installDividerListener()
        VBox.setVgrow(callsSplit, Priority.ALWAYS)

        alignment = Pos.TOP_LEFT
        children.setAll(ToolBar(strings.button("refresh")), callsSplit, unreadableLinesNote)

        // The first load starts when the view is shown.
        showingState = bindShowing(::startInitialLoad, ::noOp)
    }

    private fun installDividerListener() {
        callsSplit.heightProperty().addListener(SplitHeightListener())
    }

    // Places the divider once the split pane has a height, then stops listening.
    private inner class SplitHeightListener : ChangeListener<Number> {
        override fun changed(
            value: ObservableValue<out Number>,
            oldValue: Number,
            newValue: Number,
        ) {
            // The height is 0 before the first layout. Removing the listener makes this a
            // one-shot, so later resizes do not move a divider the user has dragged.
            if (newValue.toDouble() > 0) {
                callsSplit.heightProperty().removeListener(this)
                Platform.runLater { setDividerPosition() }
            }
        }
    }

    private fun setDividerPosition() {
        // Matches the default heights: 300 / (300 + 240) = 5/9. In a 540 px pane the divider sits
        // at 300 px.
        callsSplit.setDividerPositions(5.0 / 9.0)
    }

    private fun configureTable() {
        callsTable.selectionModel.selectionMode = SelectionMode.SINGLE
        // Spare width goes to the last column, which here is the duration column.
        callsTable.columnResizePolicy = TableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN

        callsTable.columns.setAll(
            createColumn("timeColumn", 160.0, ::formatTime),
            createColumn("consumerColumn", 110.0, ::formatConsumer),
            createColumn("toolColumn", 240.0, ::toolNameOf),
            createColumn("outcomeColumn", 120.0, ::formatOutcome),
            createColumn("durationColumn", 100.0, ::durationMillisText).apply {
                style = "-fx-alignment: CENTER-RIGHT;"
            },
        )
        callsTable.placeholder = Label(strings.getString("empty.text")).setNodeId("noCallsPlaceholder")

        // Each selection change, including a cleared selection, rewrites the detail text.
        callsTable.selectionModel.selectedItemProperty().addListener(ChangeListener<RecordedToolCall?>(::onCallSelected))
    }

    @ActionMethod
    fun refresh() {
        reloadCalls()
    }

    /**
     * Each call starts its own daemon thread, so the thread does not keep the JVM alive, and no
     * earlier load is cancelled. Overlapping loads apply their results in the order they finish.
     */
    private fun reloadCalls(): CompletableFuture<Unit> {
        val future = CompletableFuture<Unit>()
        pendingLoad = future
        Thread({ loadInBackground(future) }, "tool-call-journal-reader").apply {
            isDaemon = true
            start()
        }
        return future
    }

    /**
     * Only the file read runs off the FX thread. A RuntimeException leaves the table unchanged and
     * completes the future exceptionally.
     */
    private fun loadInBackground(future: CompletableFuture<Unit>) {
        try {
            val result = ToolCallLogReader(journalPath).readToolCalls()
            Platform.runLater { applyLoadResult(result).also { future.complete(Unit) } }
        } catch (e: RuntimeException) {
            future.completeExceptionally(e)
        }
    }

    private fun applyLoadResult(result: JournalLoadResult) {
        // The selection is read before setAll replaces the rows. Reloaded rows are new objects, so
        // the old row is found again with isSameCall. If that call is gone, nothing is selected.
        // If nothing was selected and there are rows, the first row is selected.
        val previouslySelected = callsTable.selectionModel.selectedItem
        callsTable.items.setAll(result.calls)

        val toSelect =
            previouslySelected
                ?.let { previous -> result.calls.firstOrNull { it.isSameCall(previous) } }
        when {
            toSelect != null -> callsTable.selectionModel.select(toSelect)
            previouslySelected == null && result.calls.isNotEmpty() -> callsTable.selectionModel.selectFirst()
        }

        val unreadable = result.unreadableLines
        // For example, 3 unreadable lines fill the resource text with "3" and show the note. Zero
        // clears and hides it.
        unreadableLinesNote.text = if (unreadable > 0) strings.getString("unreadableLines.text", unreadable.toString()) else ""
        unreadableLinesNote.isVisible = unreadable > 0
        unreadableLinesNote.isManaged = unreadable > 0
    }

    /**
     * A call counts as the same when its start time, tool name and arguments all match. Outcome or
     * duration may differ between loads.
     */
    private fun RecordedToolCall.isSameCall(other: RecordedToolCall): Boolean =
        startedAt == other.startedAt && toolName == other.toolName && arguments == other.arguments

    private fun createColumn(
        nameResource: String,
        prefWidth: Double,
        valueOf: (RecordedToolCall) -> String,
    ): TableColumn<RecordedToolCall, String> =
        strings.column<RecordedToolCall, String>(nameResource).apply {
            // The text is computed once each time a cell asks for it, from the record at that
            // moment.
            setCellValueFactory { it.columnValueOf(valueOf) }
            // Sorting is off, so rows stay in the order the reader returned them.
            isSortable = false
            this.prefWidth = prefWidth
        }

    private fun TableColumn.CellDataFeatures<RecordedToolCall, String>.columnValueOf(
        function: (RecordedToolCall) -> String,
    ): ObservableValue<String> =
        ReadOnlyStringWrapper(function(value))

    /**
     * Converted to the view's zone and shown with a 24-hour clock to the second.
     */
    private fun formatTime(record: RecordedToolCall): String =
        record.startedAt.atZone(zoneId).format(timestampFormat)

    private fun formatConsumer(record: RecordedToolCall): String =
        if (record.consumer != null) {
            // Looks up "consumer.<value>.text" and falls back to the raw value when the bundle has
            // no entry. A null consumer gives an empty cell.
            val bundleKey = "consumer.${record.consumer}"
            strings.findString("$bundleKey.text") ?: record.consumer.toString()
        } else {
            ""
        }

    private fun toolNameOf(record: RecordedToolCall): String = record.toolName

    private fun formatOutcome(record: RecordedToolCall): String =
        when {
            // Declined or unanswered confirmations take priority over a refusal, and a refusal
            // takes priority over the outcome. requireNotNull only narrows the type here, because
            // both branches compared the value to a non-null string.
            record.confirmation == "Declined" || record.confirmation == "NotAnswered" ->
                formatConfirmation(requireNotNull(record.confirmation))

            record.refusal != null -> strings.getString("outcome.Refused.text")
            else -> strings.findString("outcome.${record.outcome}.text") ?: record.outcome
        }

    private fun formatConfirmation(confirmation: String): String {
        val bundleKey = "confirmation.$confirmation"
        return strings.findString("$bundleKey.text") ?: confirmation
    }

    private fun formatToolName(name: String): String {
        // A risk class matching a Permission name shows that permission's label; otherwise the raw
        // name.
        val permission = ToolPermission.entries.find { it.name == name }
        if (permission != null) {
            return riskClassLabel(permission)
        }

        return name
    }

    private fun formatConnection(connection: RecordedConnection): String {
        // For example, label "x" with primary detail "a" and no secondary detail gives "x (a)".
        // With no label the result is "a", and with no details it is "x".
        val origins = listOfNotNull(connection.primaryDetail, connection.secondaryDetail).joinToString(", ")
        val rel = connection.label ?: return origins
        return if (origins.isEmpty()) rel else "$rel ($origins)"
    }

    /**
     * Each line appears only when its field is present, in a fixed order. The arguments come last,
     * after a blank line, as indented multi-line JSON.
     */
    private fun buildDetailsText(record: RecordedToolCall): String {
        val lines = mutableListOf<String>()

        record.connection?.let { lines.add("${strings.getString("details.connection.text")}: ${formatConnection(it)}") }

        if (record.riskClasses.isNotEmpty()) {
            val formatted = record.riskClasses.joinToString(", ") { formatToolName(it) }
            lines.add("${strings.getString("details.riskClasses.text")}: $formatted")
        }

        record.confirmation?.let { lines.add("${strings.getString("details.confirmation.text")}: ${formatConfirmation(it)}") }

        record.reply?.let { lines.add("${strings.getString("details.text.text")}: $it") }

        record.conversationId?.let { lines.add("${strings.getString("details.conversation.text")}: $it") }

        // The stored value is printed as-is with an "ms" suffix.
        record.timeout?.let { lines.add("${strings.getString("details.timeout.text")}: $it ms") }

        record.arguments?.let { arguments ->
            lines.add("")
            lines.add("${strings.getString("details.arguments.text")}:")
            lines.add(prettyJson.encodeToString(JsonObject.serializer(), arguments))
        }

        return lines.joinToString("\n")
    }

    /**
     * A missing duration leaves the cell empty.
     */
    private fun durationMillisText(record: RecordedToolCall): String = record.took?.toString() ?: ""

    private fun onCallSelected(
        value: ObservableValue<out Any?>,
        oldValue: RecordedToolCall?,
        newValue: RecordedToolCall?,
    ) {
        callDetails.text = newValue?.let(::buildDetailsText).orEmpty()
    }

    private fun startInitialLoad() {
        if (!initialLoadDone) {
            initialLoadDone = true
            reloadCalls()
        }
    }

    /**
     * Passed as the hide callback, so hiding the view does nothing.
     */
    private fun noOp() {
    }

    companion object {
        /**
         * Both are shared by all instances. DateTimeFormatter is immutable and safe across
         * threads.
         */
        private val timestampFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        private val prettyJson = Json { prettyPrint = true }
    }
}
