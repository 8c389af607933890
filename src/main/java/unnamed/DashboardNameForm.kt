package unnamed

import javafx.application.Platform
import javafx.event.ActionEvent
import javafx.scene.Node
import javafx.scene.Scene
import javafx.scene.control.Alert
import javafx.scene.control.Button
import javafx.scene.control.ButtonType
import javafx.scene.control.Spinner
import javafx.scene.layout.ColumnConstraints
import javafx.scene.layout.GridPane
import javafx.scene.layout.Priority

/**
 * Form for the selected pane: the dashboard name (or the pane's title), the
 * data source feeding it and, for a table, the maximum number of copies.
 */
class DashboardNameForm(
    private val pane: PaneNode,
    private val engine: EngineApi,
    dataSources: DataSourcesPane,
    callback: (Any?) -> Unit,
    private val runDialog: (() -> Boolean) -> Boolean,
    refill: () -> Unit,
) : GridPane(), ViewPart {
    private val localizer: Localizer2 = Localizer2(DashboardNameForm::class, this)
    private val dashboard: Dashboard = pane.dashboard

    /**
     * True when the pane is the dashboard's own pane; the form then edits the
     * dashboard name instead of the pane's title.
     */
    private val isDashboardName: Boolean = pane === dashboard.filters
    private val titleField: CommitTextField = CommitTextField(::commitTitleText)
    private val nameField: CommitTextField = CommitTextField(::commitNameText)
    /**
     * Null unless the pane is a TableNode, so every spinner path must tolerate its absence.
     */
    private val maxSpinner: Spinner<Int>?
    private var updatingSpinner = false
    /**
     * Cleared by dispose, after which no commit or source change reaches the model.
     */
    private var listening = true
    private val sourceSelector: DataSourcePicker = DataSourcePicker(
        pane,
        engine,
        dataSources,
        false,
        { true },
        { emptyList() },
        callback,
        ::onSourcePicked,
        { _, _ -> },
        {},
        refill,
    )

    init {
        hgap = 8.0
        vgap = 10.0
        // The first column holds the labels and never shrinks below its content; the second column
        // takes the spare width.
        columnConstraints += ColumnConstraints().apply { minWidth = Double.NEGATIVE_INFINITY }
        columnConstraints += ColumnConstraints().apply { hgrow = Priority.ALWAYS }
        var row = 0
        if (isDashboardName) {
            nameField.id = "dashboardNameField"
            // Only one of the name and title rows is added, chosen by isDashboardName.
            addRow(row++, localizer.labelFor("dashboardName", nameField), nameField)
        } else {
            titleField.id = "titleField"
            addRow(row++, localizer.labelFor("containerTitle", titleField), titleField)
        }
        addRow(row++, localizer.labelFor("dataSource", sourceSelector.comboBox), sourceSelector.container_)
        maxSpinner = (pane as? TableNode)?.let {
            // The spinner ranges from 1 to Int.MAX_VALUE and starts at the table's current limit.
            Spinner<Int>(1, Int.MAX_VALUE, it.limit).apply {
                id = "maxSpinner"
                isEditable = true
                valueFactory.converter = SpinnerConverter(this)
                prefWidth = 110.0
                valueProperty().addListener { _, _, new ->
                    if (!updatingSpinner && new != null) applyLimit(new)
                }
                editor.addEventHandler(ActionEvent.ACTION, EditorActionHandler(this@DashboardNameForm))
                // Losing focus commits typed text that was never confirmed with Enter.
                focusedProperty().addListener { _, _, gained -> if (!gained) commitMaxCopies() }
            }.also { addRow(row, localizer.labelFor("maxCopies", it), it) }
        }
    }

    override fun getNode(): Node = this

    /**
     * Loads the current values into the fields; a spinner holding an
     * uncommitted edit keeps it.
     */
    override fun attach() {
        titleField.setTextIfUnfocused(pane.title.orEmpty())
        nameField.setTextIfUnfocused(dashboard.getName())
        // Syncing would overwrite text the user is still typing, so it is skipped in that case.
        maxSpinner?.takeIf { !hasUncommittedEdit(it) }?.let { syncSpinnerValue() }
        sourceSelector.refresh()
    }

    /** Sets the spinner to the table's limit without triggering the change listener. */
    private fun syncSpinnerValue() {
        val spinner = maxSpinner ?: return
        val table = pane as? TableNode ?: return
        // The finally block resets the flag even if setting the value throws, so later user
        // changes are not silently ignored.
        updatingSpinner = true
        try {
            spinner.valueFactory.value = table.limit
        } finally {
            updatingSpinner = false
        }
        // Brings the editor text in line with the value, which may differ when the model's limit
        // replaced the typed input.
        revertEditorIfChanged(spinner)
    }

    /** Commits any pending text and spinner edits. */
    override fun detach() {
        // Only the visible field is committed; committing the hidden one would push its unrelated
        // text to the model.
        if (isDashboardName) commitNameText() else commitTitleText()
        commitMaxCopies()
    }

    override fun refresh() = sourceSelector.refresh()

    override fun dispose() {
        listening = false
        sourceSelector.deactivate()
    }

    /**
     * Pushes the typed title to the model. Writes nothing when it matches the
     * current title, a blank field counting as no title.
     */
    private fun commitTitleText() {
        if (!listening) return
        val typed = titleField.text.orEmpty()
        // A blank entry is treated as null, so clearing the field on an untitled pane writes
        // nothing.
        if (typed.ifBlank { null } == pane.title) {
            titleField.setCommittedText(pane.title.orEmpty())
            return
        }
        pane.configureTable(title = typed)
        // The text is re-read from the model in case configureTable changed it.
        titleField.setCommittedText(pane.title.orEmpty())
    }

    /**
     * Renames the dashboard to the trimmed text. An empty or unchanged name
     * writes nothing and restores the field to the current name.
     */
    private fun commitNameText() {
        if (!listening) return
        val typed = nameField.text.orEmpty().trim()
        if (typed.isEmpty() || typed == dashboard.getName()) {
            nameField.setCommittedText(dashboard.getName())
            return
        }
        dashboard.rename(typed)
        nameField.setCommittedText(dashboard.getName())
    }

    /** Commits an uncommitted copies value, then re-reads the model's value. */
    internal fun commitMaxCopies() {
        val spinner = maxSpinner ?: return
        // Parses the editor text through SpinnerConverter, which can fire applyLimit.
        spinner.commitValue()
        syncSpinnerValue()
    }

    private fun applyLimit(value: Int) {
        val table = pane as? TableNode ?: return
        // Equal values are skipped to avoid redundant model writes.
        if (listening && value != table.limit) pane.configureTable(copyLimit = value)
    }

    private fun onSourcePicked(src: BiDataSource?) {
        if (!listening || src === pane.binding) return
        // When no nodes would be cut off, the new source is applied at once without asking.
        if (SourceTree.collectSources(pane, src).isEmpty()) {
            applySource(src)
            return
        }
        // Confirmation runs later on the FX thread
        Platform.runLater { onSourceConfirmed(src) }
    }

    private fun onSourceConfirmed(src: BiDataSource?) {
        // The picked source is checked again because the selection or the model may have changed
        // before this deferred call ran.
        if (!listening || sourceSelector.getSelected() !== src || src === pane.binding) return
        val cut = SourceTree.collectSources(pane, src)
        if (cut.isNotEmpty() && !confirmCutOff(src, cut)) {
            // Declining the dialog reloads the selector so it shows the existing source again.
            sourceSelector.refresh()
            return
        }
        applySource(src)
    }

    private fun applySource(src: BiDataSource?) = sourceSelector.assignSource(src)

    /**
     * Asks the user whether to swap the source although it cuts off the
     * listed nodes. Without a scene the answer is no.
     */
    private fun confirmCutOff(src: BiDataSource?, cut: List<TreeNodeUnit>): Boolean {
        // A dialog needs an owner scene; while the form is detached the answer is taken as no.
        val owner: Scene = scene ?: return false
        return runDialog {
            // The question's own OK label, "cutOffQuestion.ok.text", in place of the plain OK.
            val alert = Alert(Alert.AlertType.CONFIRMATION, cutOffMessage(src, cut))
            alert.initOwner(owner.window)
            alert.isResizable = true
            (alert.dialogPane.lookupButton(ButtonType.OK) as Button).text = localizer.getString("cutOffQuestion.ok.text")
            alert.showAndWait().orElse(null) == ButtonType.OK
        }
    }

    private fun cutOffMessage(src: BiDataSource?, cut: List<TreeNodeUnit>): String {
        val titles = cut.joinToString { it.title ?: it.label }
        return if (src == null) {
            // A separate message is used when the source is being removed entirely.
            localizer.getString("cutOffQuestion.none.text", titles)
        } else {
            localizer.getString("cutOffQuestion.text", src.displayName, titles)
        }
    }
}
