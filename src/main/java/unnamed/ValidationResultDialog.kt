/*
 * Shows the validation issues held by the dialog's CheckSection as a three-level tree table and
 * lets the user act on the selected issue. groupIssues collects issues from the section's
 * ValidationResult children, keyed by source and detail and then by schema. buildUnitItems turns
 * that grouping into group rows, schema rows and CheckItemRef leaves, and buildReport writes the
 * same grouping as tab-indented text. refresh rebuilds the tree, restores the previous selection
 * and re-evaluates the rx flags that gate the @ActionMethod actions. The buttons depend on the
 * source type: a TableGate gets only Close, a SaveGate gets OK and Cancel, and other sources get
 * the silence button plus either configureChecks or saveToFile.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.schema.Schema
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets
import javafx.beans.property.ReadOnlyObjectWrapper
import javafx.beans.property.ReadOnlyStringWrapper
import javafx.collections.ListChangeListener
import javafx.scene.control.ButtonBar
import javafx.scene.control.Control
import javafx.scene.control.SplitMenuButton
import javafx.scene.control.TreeTableCell
import javafx.scene.control.DialogEvent
import javafx.scene.control.TreeItem
import javafx.scene.control.TreeTableView
import javafx.scene.layout.HBox
import javafx.stage.Window

/**
 * Shows validation findings grouped by check and schema.
 */
internal class ValidationResultDialog(
    window: Window,
    private val source: CheckSection,
    private val onSilenced: () -> Unit,
    private val onOpenUnit: (AbstractUnit) -> Unit,
    private val onShowTable: (AbstractTable) -> Unit
) : BaseDialog(window, source.modality, name = source.key) {

    /**
     * The root holds group items, their children are schema items, and theirs are CheckItemRef
     * leaves; collectIssueItems depends on exactly this depth.
     */
    private val treeTable = TreeTableView<Any>().setNodeId("treeTableView")

    /**
     * A public function value wrapping the private refresh, so code holding the dialog can rebuild
     * the tree and keep the selection.
     */
    val refresher: () -> Unit = { refresh() }

    init {
        if (source !is SaveGate) {
            headerText = null
        }
        // Each flag is a predicate that is re-evaluated on rx.refreshFlags; the flag names match
        // the arguments of the @ActionMethod annotations below.
        rx.registerFlag("flagFindingSelected") { selectedIssue() != null }
        rx.registerFlag("flagTableSelected") { selectedTable() != null }
        rx.registerFlag("flagBuiltInSelected") { selectedCheck() != null }
        rx.registerFlag("flagBuiltInTableSelected") { selectedCheck() != null && selectedTable() != null }
        // Must run before refresh, because setupColumns creates treeTable.root, which refresh then
        // fills.
        setupColumns()
        refresh()
        addEventHandler(DialogEvent.DIALOG_SHOWN, ConfirmHandler(this))
        addEventHandler(DialogEvent.DIALOG_HIDDEN, CancelHandler(this))
    }

    /**
     * The tree itself is the whole content, at a preferred size of 850 by 450, and it gets the
     * initial focus.
     */
    override fun createContentPane() = treeTable.also {
        DialogBase.setPrefSize(it, 850.0, 450.0)
        setInitFocusedNode(it)
    }

    override fun createButtons() {
        if (source is TableGate) {
            addCloseButton()
            return
        }
        val openEditor = createButton("openEditor")
        val showDiagram = createButton("showInDiagram")
        // The action buttons sit together in one box, which addButtonBox places on the left of the
        // ButtonBar.
        val actionBox = HBox(openEditor, showDiagram).spaceHBoxNarrow().setNodeId("actions")
        if (source is SaveGate) {
            addOkButton()
            addCancelButton()
        } else {
            actionBox.children.add(createSilenceButton())
            if (source is LiveCheckSection) {
                actionBox.children.add(createButton("configureChecks"))
            } else {
                actionBox.children.add(createButton("saveToFile"))
            }
            addCloseButton()
        }
        addButtonBox(actionBox)
    }

    /**
     * Returns a button for the key, with its accessible text and tooltip set.
     */
    private fun createButton(key: String) = rx.button(key).apply { applyLabels(this, key) }

    /**
     * Returns the split button that offers silencing the check or the whole table.
     */
    private fun createSilenceButton() = SplitMenuButton(rx.menuItem("silenceCheck"), rx.menuItem("silenceTable")).apply {
        id = "silenceCheck"
        text = rx.getString("silenceCheck.text")
        // The main part of the split button runs the same action as the silenceCheck menu item;
        // silenceTable is reachable only from the menu.
        setOnAction { rx.run("silenceCheck") }
        rx.registerAction("silenceCheck", this)
        applyLabels(this, "silenceCheck")
    }

    /**
     * Sets a control's accessible text and tooltip from the key's locale entries.
     */
    private fun applyLabels(control: Control, key: String) {
        // The tooltip has the text entry on the first line and, if a tooltip entry exists, that
        // entry on the second; a missing tooltip entry is dropped by filterNotNull.
        val text = rx.getString("$key.text")
        control.accessibleText = text
        control.tooltip =
            Localizer2.createTooltip(
                listOf(
                    text,
                    rx.findString("$key.tooltip")
                ).filterNotNull().joinToString("\n")
            )
    }

    private fun addButtonBox(box: HBox) {
        // firstNotNullOf throws if the dialog pane has no ButtonBar child.
        val buttonBar = dialogPane.children.firstNotNullOf { it as? ButtonBar }
        ButtonBar.setButtonData(box, ButtonBar.ButtonData.LEFT)
        ButtonBar.setButtonUniformSize(box, false)
        // Re-inserts the box at index 0 whenever the button types change, since the bar's button
        // list can be rebuilt then; the contains check stops duplicates.
        val result = { if (!buttonBar.buttons.contains(box)) buttonBar.buttons.add(0, box) }
        result()
        dialogPane.buttonTypes.addListener(ListChangeListener { result() })
    }

    @ActionMethod
    fun configureChecks() {
        (source as? LiveCheckSection)?.loader?.invoke()
    }

    @ActionMethod("flagFindingSelected")
    fun openEditor() {
        // Returns silently when no issue is selected or its unit is marked for deletion.
        onOpenUnit(selectedUnit() ?: return)
    }

    @ActionMethod("flagTableSelected")
    fun showInDiagram() {
        onShowTable(selectedTable() ?: return)
    }

    @ActionMethod("flagBuiltInSelected")
    fun silenceCheck() {
        val issue = selectedIssue() ?: return
        // Skips deleted units and issues without a rule, so onSilenced is called only after a tag
        // was actually set.
        if (issue.unit.isMarkedForDeletion()) return
        CheckTags.setCheck(issue.unit, issue.rule ?: return)
        onSilenced()
    }

    @ActionMethod("flagBuiltInTableSelected")
    fun silenceTable() {
        // Tags the selected issue's table, passing null where silenceCheck passes the rule.
        CheckTags.setCheck(selectedTable() ?: return, null)
        onSilenced()
    }

    @ActionMethod
    fun saveToFile() {
        // A cancelled chooser yields null, and nothing is written.
        FileDialogs.chooseFile(
            findScene(), "Save Validation Result to File", FileOperation.save,
            arrayOf(FileFormat.TXT), File(AppPaths.userDirectory().toString())
        )?.let { file ->
            try {
                OutputStreamWriter(FileOutputStream(file), StandardCharsets.UTF_8).use { out ->
                    BufferedWriter(out).use { writer ->
                        writer.write(buildReport())
                        // Shown only after the write returned without an exception; an IOException
                        // from opening or writing is reported instead.
                        rx.showMessage(findScene(), "Export Done")
                    }
                }
            } catch (e: IOException) {
                rx.showError(findScene(), e)
            }
        }
    }

    /**
     * Example output is a group line, then a tab and the schema name, then two tabs, the unit's
     * display name, a tab and the message.
     */
    fun buildReport(): String {
        val builder = StringBuilder()
        groupIssues().forEach { group ->
            builder.append(group.name).append("\n")
            group.groups.forEach { (schema, messages) ->
                builder.append("\t").append(schema.name).append("\n")
                messages.forEach { report ->
                    builder.append("\t\t").append(TableUnits.displayName(report.unit))
                        .append("\t").append(report.message).append("\n")
                }
            }
        }
        return builder.toString()
    }

    /**
     * Closing always reports CLOSE, whichever button was used.
     */
    override fun apply() = CloseChoice.CLOSE

    private fun setupColumns() {
        val nameColumn = rx.treeTableColumn<Any, Any>("unitColumn").apply {
            setCellValueFactory {
                // The cell value is the tree item's own value object, so group, schema and issue
                // rows are each drawn by IconTextTreeCell from their own type.
                ReadOnlyObjectWrapper(it.value.value)
            }
            setCellFactory {
                @Suppress("UNCHECKED_CAST")
                (IconTextTreeCell() as TreeTableCell<Any, Any>)
            }
        }
        val messageColumn = rx.treeTableColumn<Any, String>("messageColumn").apply {
            setCellValueFactory {
                // Values that are not CheckTreeItem yield a null string, which leaves the message
                // cell empty on those rows.
                ReadOnlyStringWrapper((it.value.value as? CheckTreeItem)?.detail)
            }
            setCellFactory {
                @Suppress("UNCHECKED_CAST")
                (PlainTreeCell() as TreeTableCell<Any, String>)
            }
        }
        treeTable.apply {
            root = TreeItem()
            // The root is hidden, so group rows appear at the top level.
            isShowRoot = false
            placeholder = rx.label("placeholder")
            columns.addAll(nameColumn, messageColumn)
            columnResizePolicy = TreeTableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN
            bindColumnWidths(0.50, 0.50)
            // Every selection change recomputes the flags, so the buttons are enabled or disabled
            // to match the new row.
            selectionModel.selectedItemProperty().addListener { _, _, _ -> rx.refreshFlags() }
            onMouseClicked = DoubleClickHandler5(this@ValidationResultDialog)
        }
    }

    private fun refresh() {
        // The issue is read before setAll, because replacing the children discards the old items
        // and their selection.
        val selected = selectedIssue()
        treeTable.root.children.setAll(buildUnitItems())
        selectIssue(selected)
        rx.refreshFlags()
    }

    private fun buildUnitItems(): List<TreeItem<Any>> =
        groupIssues().map { createUnitItem(it) }

    /**
     * Groups the findings by source and detail, then by schema.
     */
    private fun groupIssues(): List<CheckGroup> {
        // Keys are (source, detail) pairs, but only detail becomes the group name, so two sources
        // with the same detail give two groups with the same name; LinkedHashMap keeps the
        // first-seen order of groups and schemas.
        val map = LinkedHashMap<Pair<SimpleRule, String>, LinkedHashMap<Schema, MutableList<CheckIssue>>>()

        // Only ValidationResult children contribute; the section's other children are ignored.
        for (result in source.children.filterIsInstance<ValidationResult>()) {
            for (schema in result.getSchemaResults()) {
                for (issue in schema.getResults()) {
                    map.getOrPut(Pair(issue.source, issue.detail)) { LinkedHashMap() }
                        .getOrPut(schema.getSchema()) { mutableListOf() }.add(issue)
                }
            }
        }
        return map.map { (key, items) ->
            CheckGroup(
                name = key.second,
                groups = items
            )
        }
    }

    private fun createUnitItem(group: CheckGroup): TreeItem<Any> =
        TreeItem<Any>(LabelItem(group.name, summaryText(group.items))).apply {
            children.setAll(group.groups.map { (schema, result) -> createSchemaItem(schema, result) })
            isExpanded = true
        }

    private fun createSchemaItem(schema: Schema, result: List<CheckIssue>): TreeItem<Any> =
        TreeItem<Any>(SchemaItem(schema, summaryText(result))).apply {
            children.setAll(result.map {
                TreeItem<Any>(
                    CheckItemRef(it)
                )
            })
            isExpanded = true
        }

    private fun selectIssue(issue: CheckIssue?) {
        // If no matching item exists, the selection is cleared rather than left on a stale row.
        val item = findItemFor(issue) ?: run {
            treeTable.selectionModel.clearSelection()
            return
        }
        treeTable.selectionModel.select(item)
    }

    private fun findItemFor(issue: CheckIssue?): TreeItem<Any>? {

        issue ?: return null

        // Matches by unit identity and prefers an item with the same source; for example, after an
        // issue is silenced, another issue on the same unit is selected if one remains.
        val candidates = collectIssueItems().filter { issueOf(it)?.unit === issue.unit }

        return candidates.firstOrNull { issueOf(it)?.source === issue.source } ?: candidates.firstOrNull()
    }

    private fun collectIssueItems(): List<TreeItem<Any>> =
        treeTable.root.children.flatMap { it.children }.flatMap { it.children }

    private fun issueOf(item: TreeItem<*>) = (item.value as? CheckItemRef)?.item

    private fun selectedIssue() = (treeTable.selectionModel.selectedItem?.value as? CheckItemRef)?.item

    /**
     * Units and tables marked for deletion count as unselected, which also turns their flags off.
     */
    private fun selectedUnit() = selectedIssue()?.unit?.takeUnless { it.isMarkedForDeletion() }

    private fun selectedTable() = selectedIssue()?.table?.takeUnless { it.isMarkedForDeletion() }

    private fun selectedCheck() = selectedIssue()?.rule

    /**
     * Returns the runner of a live check section or a table gate, else null.
     */
    fun resultContext(): ModelCheckRunner? = when (source) {
        is LiveCheckSection -> source.source
        is TableGate -> source.source
        else -> null
    }

    private fun summaryText(list: List<CheckIssue>): String {

        // Only WARNING and HINT issues are counted; any other severity adds nothing to the
        // summary.
        val warnings = list.count { it.severity == Severity.WARNING }
        val warningNames = pluralize(warnings, "oneWarning.text", "manyWarnings.text")

        val hints = list.count { it.severity == Severity.HINT }
        val hintNames = pluralize(hints, "oneHint.text", "manyHints.text")

        // For example, 2 warnings and 1 hint give warningsAndHints filled with the manyWarnings
        // and oneHint texts; 0 of each gives an empty string.
        return when {
            warningNames != null && hintNames != null -> rx.getString("warningsAndHints.text", warningNames, hintNames)
            else -> warningNames ?: hintNames ?: ""
        }
    }

    private fun pluralize(i: Int, one: String, many: String) =
        if (i == 0) null else rx.getString(if (i == 1) one else many, i.toString())

    companion object
}
