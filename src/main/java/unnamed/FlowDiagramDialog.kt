/*
 * Builds a dialog that lists each schema's flowable procedures, functions and triggers, plus the
 * open diagram's SQL scripts, as a check-box tree, and turns the ticked statements and radio
 * choices into a FlowRequest. Each radio change calls schedulePreview, which disables Ok, bumps
 * previewVersion and queues runPreview on the FX thread. runPreview reads the request there, has
 * FlowDiagramGenerator.collectFlowParts build a snapshot on the executor, and hands the result
 * back to the FX thread, where a stale version is dropped and otherwise showPreview fills the
 * counts and notes. On Ok, apply checks the target, calls drawFlowDiagram and adds the resulting
 * diagram to the workspace.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Sql
import com.alravia.dbschema.schema.Trigger
import java.util.concurrent.Executor
import javafx.application.Platform
import javafx.beans.property.BooleanProperty
import javafx.beans.property.SimpleBooleanProperty
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.CheckBoxTreeItem
import javafx.scene.control.Label
import javafx.scene.control.ScrollPane
import javafx.scene.control.ToggleGroup
import javafx.scene.control.TreeItem
import javafx.scene.control.TreeView
import javafx.scene.control.cell.CheckBoxTreeCell
import javafx.scene.layout.GridPane
import javafx.scene.layout.HBox
import javafx.scene.layout.VBox
import javafx.util.StringConverter
import org.apache.logging.log4j.LogManager

/**
 * Generates a flow diagram from the ticked procedures, functions, triggers and diagram SQL scripts. A preview counts
 * what would be drawn and lists what could not be read; Ok stays disabled until a preview has found something to draw.
 */
class FlowDiagramDialog(
    provider: WorkspaceProvider,
    selectedSqls: List<Sql>,
    private val executor: Executor,
) : ButtonTypeDialog(provider) {
    private val workspace = provider.workspace
    /**
     * Null both when no diagram is active and when the active one is marked for deletion; null
     * disables thisDiagramRadio and leaves out the unit of diagram scripts.
     */
    val diagram = workspace.activeDiagram?.takeIf { !it.isMarkedForDeletion }
    private val flowGenerator = FlowDiagramGenerator(workspace.project)
    private val rootItem = CheckBoxTreeItem<Any?>(null)
    private val treeView = TreeView(rootItem).setNodeId("codeTree")
    /**
     * Holds only the statements shown in the tree, so its keys are the only ones that can be
     * ticked; when it is empty, buildPreviewNotes shows the nothing-to-read note instead of the
     * tick hint.
     */
    private val itemsBySql = linkedMapOf<Sql, CheckBoxTreeItem<Any?>>()
    private val tablesOnlyRadio = rx.radio("tablesOnlyRadio")
    private val tablesAndColumnsRadio = rx.radio("tablesAndColumnsRadio", selected = true)
    private val newDiagramRadio = rx.radio("newDiagramRadio", selected = true)
    private val newDiagramNameField = rx.textField("newDiagramNameField")
    private val thisDiagramRadio = rx.radio("thisDiagramRadio", false, diagram?.name ?: rx.getString("noDiagramOpen.text"))
    private val objectCountLabel = createBoldLabel("objectCount")
    private val statementCountLabel = createBoldLabel("statementCount")
    private val lineCountLabel = createBoldLabel("lineCount")
    private val tableCountLabel = createBoldLabel("tableCount")
    private val unreadCountLabel = createBoldLabel("unreadCount")
    private val previewNotesBox = VBox().spaceVBoxNarrow().setNodeId("previewNotes")

    /** Set once a preview has found something to draw, reset as soon as anything changes. */
    private val okEnabled: BooleanProperty = SimpleBooleanProperty(false)

    /** Previews run on the executor. Changes made while a run is pending fold into that run, and the result of a run
     *  is dropped when the version has moved on since it started. */
    private var previewScheduled = false
    /**
     * Incremented by every schedulePreview call; each run captures it and its result is shown only
     * if it still matches on return.
     */
    private var previewVersion = 0

    init {
        buildSourceTree()
        // A preselected statement that was filtered out of the tree has no item, so the safe call
        // skips it.
        selectedSqls.forEach { sql -> itemsBySql[sql]?.isSelected = true }
        // Expand the units holding a preselected statement; with nothing preselected, expand all of them.
        rootItem.children.forEach { unit -> unit.isExpanded = selectedSqls.isEmpty() || unit.children.any { child -> selectedSqls.any { sql -> sql === child.value } } }
        // Check-box selection events fire on the changed item and travel up through its parents,
        // so this one handler on the hidden root sees a tick anywhere in the tree.
        rootItem.addEventHandler(CheckBoxTreeItem.checkBoxSelectionChangedEvent<Any?>(), CheckTreeModifiedHandler(this))

        ToggleGroup().addToGroup(tablesOnlyRadio, tablesAndColumnsRadio)
        ToggleGroup().addToGroup(newDiagramRadio, thisDiagramRadio)
        // With no diagram the radio cannot be chosen, and collectRequest falls back to a new named
        // diagram anyway.
        thisDiagramRadio.isDisable = diagram == null
        // The diagram's own name rather than a key, and so not mnemonic-parsed: a name with an _ in it must show as typed.
        thisDiagramRadio.isMnemonicParsing = false

        newDiagramNameField.text = rx.getString("newDiagramName.text")
        // The name can only be edited while a new diagram is the target.
        newDiagramNameField.disableProperty().bind(newDiagramRadio.selectedProperty().not())
        listOf(tablesOnlyRadio, tablesAndColumnsRadio, newDiagramRadio, thisDiagramRadio).forEach { option ->
            option.selectedProperty().addListener { _, _, _ -> schedulePreview() }
        }

        // The first preview runs as soon as the dialog is built, so the counts fill in without any
        // user change, and Ok stays off until it returns.
        schedulePreview()
    }

    override fun createContentPane(): Node {
        val detailBox = HBox().spaceHBox().addChildren(
            tablesOnlyRadio,
            tablesAndColumnsRadio,
        )
        val targetBox = VBox().spaceVBoxNarrow().addChildren(
            HBox().spaceHBoxNarrow().alignHBox(Pos.CENTER_LEFT).addChildren(
                newDiagramRadio,
                newDiagramNameField,
            ),
            thisDiagramRadio,
        )
        // The size of what the ticked code would draw, followed by the notes on what could not be read.
        val foundBox = VBox().spaceVBoxNarrow().addChildren(
            HBox().spaceHBox().alignHBox(Pos.CENTER_LEFT).addChildren(
                createLabelRow("objectCountLabel", objectCountLabel),
                createLabelRow("statementCountLabel", statementCountLabel),
                createLabelRow("lineCountLabel", lineCountLabel),
                createLabelRow("tableCountLabel", tableCountLabel),
                createLabelRow("unreadCountLabel", unreadCountLabel),
            ),
            ScrollPane(previewNotesBox).setNodeId("previewNotesScroll").apply {
                isFitToWidth = true
                setPrefHeight(120.0)
            },
        )

        return GridPane().setDefaultGaps().setPadding().addColumns("-2,-1").setRowHeights(-1, -2, -2, -3).apply {
            // Negative infinity is JavaFX's use-preferred-size value, so the label column never
            // shrinks below its labels' preferred width.
            columnConstraints[0].minWidth = Double.NEGATIVE_INFINITY

            addCell(rx.label("codeLabel"), "0,0,r,t")
            addCell(treeView, "1,0,f,f")

            addCell(rx.label("detailLabel"), "0,1,r,c")
            addCell(detailBox, "1,1,l,c")

            addCell(rx.label("targetLabel"), "0,2,r,t")
            addCell(targetBox, "1,2,f,c")

            addCell(rx.label("foundLabel"), "0,3,r,t")
            addCell(foundBox, "1,3,f,f")

            prefWidth = 640.0
        }
    }

    override fun createButtons() {
        // Bound rather than set, so only changes to okEnabled can enable or disable Ok.
        addOkButton().disableProperty().bind(okEnabled.not())
        addCancelButton()
    }

    override fun apply(): CloseChoice {
        // collectRequest trims the name, so a name made only of spaces counts as missing below.
        val request = collectRequest()
        // A new diagram needs a name.
        if (request.origin is NamedOrigin && request.origin.name.isEmpty()) {
            showError("newDiagramNameMissingError")
            newDiagramNameField.requestFocus()
            return CloseChoice.DO_NOT_CLOSE
        }
        // On failure the dialog stays open with the error and the workspace is left untouched.
        val diagram = try {
            flowGenerator.drawFlowDiagram(request).diagram
        } catch (e: Exception) {
            showError("generateFailedError", e)
            return CloseChoice.DO_NOT_CLOSE
        }
        // The workspace is refreshed and given the new diagram only after generation succeeds.
        workspace.refresh()
        workspace.addDiagram(diagram)
        return CloseChoice.CLOSE
    }

    private fun buildSourceTree() {
        workspace.project.schemas.forEach { schema ->
            val untilNameSqls = listOf(schema.procedures, schema.functions, schema.triggers).flatten().filter { it.isFlowable() && !it.isMarkedForDeletion }
            if (untilNameSqls.isNotEmpty()) addUnitItem(schema, sortSqls(untilNameSqls))
        }
        // The open diagram's own SQL scripts.
        val diagramSqls = diagram?.scripts.orEmpty().filter { script -> script.language == SyntaxLanguage.SQL && !script.isMarkedForDeletion }
        // The diagram != null test lets diagram.scripts be read directly; with no diagram,
        // diagramSqls is already empty.
        if (diagram != null && diagramSqls.isNotEmpty()) addUnitItem(diagram.scripts, sortSqls(diagramSqls))

        // The root only holds the units, so hiding it shows schemas and the script unit as
        // top-level rows.
        treeView.isShowRoot = false
        treeView.setCellFactory {
            @Suppress("UNCHECKED_CAST")
            CheckBoxTreeCell<Any?>().also { it.converter = TreeItemConverter(this) as StringConverter<TreeItem<Any?>> }
        }
        treeView.setPrefHeight(240.0)
    }

    private fun addUnitItem(unit: TreeUnit, sqls: List<Sql>) {
        // Units are plain non-independent CheckBoxTreeItems, so ticking a unit ticks all of its
        // statements and the unit shows as indeterminate when only some are ticked.
        val unitItem = CheckBoxTreeItem<Any?>(unit, iconFor(unit))
        sqls.forEach { sql ->
            val sqlItem = CheckBoxTreeItem<Any?>(sql, iconFor(sql))
            itemsBySql[sql] = sqlItem
            unitItem.children.add(sqlItem)
        }
        rootItem.children.add(unitItem)
    }

    private fun iconFor(unit: TreeUnit): Node = if (unit is AbstractUnit) unit.icon.createNode() else IconRegistry.defaultIcon().create()

    private fun collectRequest(): FlowRequest {
        // Only statement items are read; a unit's own check state matters only through the ticks
        // it passes down to its children.
        val chosenSqls = itemsBySql.filterValues { item -> item.isSelected }.keys.toList()
        // Whenever tablesOnlyRadio is not selected the scope is TablesAndColumns, which matches
        // that radio's default selection.
        val scope = when {
            tablesOnlyRadio.isSelected -> TableScope2.Tables
            else -> TableScope2.TablesAndColumns
        }
        // This diagram is the target only if one exists; otherwise the new-diagram name is
        // trimmed, so "  Flow 1 " is requested as "Flow 1".
        val origin = when {
            thisDiagramRadio.isSelected && diagram != null -> DiagramOrigin(diagram)
            else -> NamedOrigin(newDiagramNameField.text.orEmpty().trim())
        }
        return FlowRequest(tables = sortSqls(chosenSqls), scope = scope, origin = origin)
    }

    /**
     * Disables Ok until a fresh preview has settled and schedules one preview run on the FX thread; a burst of changes
     * folds into that single run rather than queuing one each.
     */
    fun schedulePreview() {
        // Ok is disabled before anything else so it cannot be pressed against counts left over
        // from an earlier selection.
        okEnabled.value = false
        previewVersion++
        if (previewScheduled) return
        previewScheduled = true
        Platform.runLater {
            // The flag is cleared before the run, so a change made while this preview is running
            // schedules a fresh one instead of being lost.
            previewScheduled = false
            runPreview()
        }
    }

    private fun runPreview() {
        // The request is read on the FX thread; the snapshot itself is built on the executor.
        val request = collectRequest()
        val version = previewVersion
        executor.execute {
            try {
                val snapshot = flowGenerator.collectFlowParts(request)
                // For example, a run starts at version 3, the user changes an option and the
                // version becomes 4; the result for 3 is discarded and only the run for 4 reaches
                // the labels.
                FxSupport.runOnFxThreadSoon {
                    if (version == previewVersion) showPreview(snapshot)
                }
            } catch (e: Exception) {
                // The failure is logged and reported as a preview note, subject to the same
                // version check, with Ok left disabled.
                logger.warn(e) { "Generate Flow Diagram could not work out what the ticked code would draw" }
                FxSupport.runOnFxThreadSoon {
                    if (version == previewVersion) showPreviewError(e)
                }
            }
        }
    }

    private fun showPreview(snapshot: DiagramContents) {
        objectCountLabel.text = snapshot.units.size.toString()
        statementCountLabel.text = snapshot.countColumns().toString()
        lineCountLabel.text = snapshot.countRelations().toString()
        tableCountLabel.text = snapshot.pins.size.toString()
        // Sums the issues over all units, so two units with 1 and 2 issues show 3.
        unreadCountLabel.text = snapshot.units.sumOf { unit -> unit.model.issues.size }.toString()
        previewNotesBox.children.setAll(buildPreviewNotes(snapshot))
        // Ok depends only on there being at least one unit; issues and warning notes do not block
        // it.
        okEnabled.set(snapshot.units.isNotEmpty())
    }

    private fun showPreviewError(e: Exception) {
        // The counts are blanked so numbers from an earlier preview never appear next to the
        // failure note.
        listOf(objectCountLabel, statementCountLabel, lineCountLabel, tableCountLabel, unreadCountLabel).forEach { label -> label.text = "" }
        // An exception without a message fills the note with an empty string.
        previewNotesBox.children.setAll(createInfoNote(rx.getString("previewFailedNote.text", e.message ?: "")))
        okEnabled.set(false)
    }

    /**
     * Notes come in a fixed order: the issues of each unit as info notes, then a warning for each
     * entry of labels as skipped, then one for each entry of edges naming its statement and the
     * relations joined by commas.
     */
    private fun buildPreviewNotes(snapshot: DiagramContents): List<Node> = buildList {
        snapshot.units.forEach { unit ->
            unit.model.issues.forEach { add(createInfoNote(describeIssue(unit.sql, it))) }
        }
        snapshot.labels.forEach { sql -> add(createWarningNote(rx.getString("skippedNote.text", describeSql(sql)))) }
        snapshot.edges.forEach { edge -> add(createWarningNote(rx.getString("triggerFunctionNote.text", edge.sql.name, edge.relations.joinToString(", ") { describeSql(it) }))) }

        // The fallback note appears only when no other note was added and nothing would be drawn;
        // the tick hint is used when the tree has items to tick.
        if (isEmpty() && snapshot.units.isEmpty()) {
            add(createWarningNote(if (itemsBySql.isEmpty()) rx.getString("nothingToReadNote.text") else rx.getString("tickHintNote.text")))
        }
    }

    /**
     * Each kind handled here maps to its own text key; Dynamic adds the issue detail, Ambiguous
     * the name and comma-joined candidates, MissingTriggerFunction the name, and FileNotReadable
     * only the statement.
     */
    private fun describeIssue(sql: Sql, issue: AccessIssue): String = when (issue.kind) {
        ResolutionIssue.Dynamic -> rx.getString("dynamicNote.text", describeSql(sql), issue.detail)
        ResolutionIssue.Ambiguous -> rx.getString("ambiguousNote.text", describeSql(sql), issue.name, issue.candidates.joinToString(", "))
        ResolutionIssue.MissingTriggerFunction -> rx.getString("missingTriggerFunctionNote.text", describeSql(sql), issue.name)
        ResolutionIssue.FileNotReadable -> rx.getString("fileNotReadableNote.text", describeSql(sql))
    }

    /** A trigger on a table is described together with that table's name. */
    fun describeSql(sql: Sql): String {
        val trigger = sql as? Trigger
        // Anything that is not a trigger, and a trigger without an owning table, is described by
        // its name alone.
        val onTable = trigger?.owningTable ?: return sql.name
        return rx.getString("triggerOnTable.text", trigger.name, onTable.name)
    }

    private fun createInfoNote(text: String): Label = createNoteLabel(text, IconRegistry.infoIcon().create())

    private fun createWarningNote(text: String): Label = createNoteLabel(text, IconRegistry.warningIcon().create())

    /**
     * Wrapping with an unbounded max width lets long notes fill and wrap at the width of the
     * fit-to-width scroll pane.
     */
    private fun createNoteLabel(text: String, icon: Node): Label = Label(text, icon).apply { isWrapText = true; maxWidth = Double.MAX_VALUE }

    private fun createBoldLabel(id: String): Label = Label().setNodeId(id).addStyleClasses("font-bold")

    /**
     * The caption comes from rx.node(labelId) and is muted next to the bold value label it
     * precedes.
     */
    private fun createLabelRow(labelId: String, valueLabel: Label): HBox = HBox().spaceHBoxNarrow().addChildren(rx.node(labelId).addStyleClasses("text-muted"), valueLabel)

    companion object {
        private val logger = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))
    }
}
