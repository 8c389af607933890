/*
 * Shows which changes refreshing from SQL would make to a diagram and applies the ones the user
 * ticks. On construction a reading message is shown and runComparison is handed to the executor.
 * It calls planRefresh away from the FX thread and posts either populate or a failure message back
 * to it. populate builds a hidden-root checkbox tree with one parent per process that has changes
 * and one ticked child per ShapeChange, records each child in rowItems, and fills the notes pane.
 * allSelected gates the OK button, and apply sends the ticked changes to the same SqlRefresher
 * that made the plan.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.Diagram
import java.util.concurrent.Executor
import javafx.beans.property.BooleanProperty
import javafx.beans.property.SimpleBooleanProperty
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.CheckBoxTreeItem
import javafx.scene.control.Label
import javafx.scene.control.ScrollPane
import javafx.scene.control.TreeCell
import javafx.scene.control.TreeView
import javafx.scene.control.cell.CheckBoxTreeCell
import javafx.scene.layout.GridPane
import javafx.scene.layout.HBox
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import org.apache.logging.log4j.LogManager

/**
 * Shows the database processes linked to a diagram's tables and the changes that
 * refreshing will apply to the affected tables, and applies them on OK.
 */
class DiagramProcessDiffDialog(
    wsp: WorkspaceProvider,
    private val diagram: Diagram,
    executor: Executor,
) : ButtonTypeDialog(wsp) {

    private val ws = wsp.workspace
    /**
     * One instance both plans the refresh on the executor thread and applies it when OK is
     * pressed.
     */
    private val processApplier = SqlRefresher(ws.project)

    private val messageLabel = Label().setNodeId("comparisonMessage")
    private val rootItem = CheckBoxTreeItem<String>(null)
    private val differenceView = TreeView(rootItem).setNodeId("differenceTree")
    // Each checkbox is tied to the row it stands for, so a marked row is applied.
    private val rowItems = LinkedHashMap<ShapeChange, CheckBoxTreeItem<String>>()
    /**
     * Hidden together with the tree whenever a message is showing, so ticking cannot be changed
     * while the tree is hidden.
     */
    private val selectionButtons = HBox().spaceHBoxNarrow()
    // The notes on the parts of the processes that could not be read.
    private val unreadNotesBox = VBox().spaceVBoxNarrow().setNodeId("unreadNotes")
    // OK is only worth pressing when something is ticked.
    private val allSelected: BooleanProperty = SimpleBooleanProperty(false)

    init {
        // With the root hidden, each process becomes a top-level row. A parent CheckBoxTreeItem
        // follows its children by default, so ticking a process ticks all of its changes.
        this.differenceView.isShowRoot = false
        // The view argument is ignored. Every cell is a CheckBoxTreeCell, which draws the item's
        // selected property as a checkbox.
        this.differenceView.setCellFactory { createCell(it) }
        this.differenceView.prefHeight = 240.0
        // Keeps the OK button in step with the ticked rows.
        this.rootItem.addEventHandler(
            CheckBoxTreeItem.checkBoxSelectionChangedEvent<String>(),
            ItemTreeModifiedHandler(this)
        )
        this.messageLabel.isWrapText = true
        this.messageLabel.maxWidth = Double.MAX_VALUE
        // Until the comparison finishes, the label stands in for the tree and the buttons are
        // hidden.
        showMessage(rx.c("readingMessage.text"))
        // The dialog does not wait for planRefresh, so the tree may be filled at any later moment.
        executor.execute { runComparison(this) }
    }

    override fun createContentPane(): Node {
        // The ids match the names of the @ActionMethod functions untickAll and tickAll below.
        this.selectionButtons.children.setAll(rx.button("untickAll"), rx.button("tickAll"))
        // The label sits over the tree, and setPanelsVisible shows only one of them at a time.
        val tree = StackPane(this.differenceView, this.messageLabel).also {
            StackPane.setAlignment(this.messageLabel, Pos.TOP_LEFT)
        }
        val leftColumn = VBox().spaceVBoxNarrow().addChildren(tree, this.selectionButtons)
        val notes = ScrollPane(this.unreadNotesBox).setNodeId("unreadNotesScroll").apply {
            isFitToWidth = true
            prefHeight = 120.0
        }
        // USE_PREF_SIZE is Double.NEGATIVE_INFINITY, so the label column keeps its preferred width
        // instead of shrinking.
        return GridPane().setGaps().setPadding()
            .setColumnWidths(-2, -1)
            .setRowHeights(-2, -2)
            .also { it.columnConstraints[0].minWidth = Double.NEGATIVE_INFINITY }
            .also { cgp ->
                cgp.addCell(rx.label("linesLabel"), "0,0,r,t")
                cgp.addCell(leftColumn, "1,0,f,f")
                cgp.addCell(rx.label("unreadLabel"), "0,1,r,t")
                cgp.addCell(notes, "1,1,f,f")
            }
            .also { it.prefWidth = 600.0 }
    }

    override fun createButtons() {
        // allSelected starts false, so OK stays disabled while the comparison is running and when
        // nothing is ticked.
        addOkButton().disableProperty().bind(this.allSelected.not())
        addCancelButton()
    }

    @ActionMethod
    fun untickAll() = setAllTicked(false)

    @ActionMethod
    fun tickAll() = setAllTicked(true)

    /**
     * Applies the changes that are ticked. If that fails, an error is shown and the
     * dialog stays open.
     */
    override fun apply(): CloseChoice {
        // The LinkedHashMap keeps insertion order, so the changes reach applyRefresh in tree
        // order: process by process.
        val selected = LinkedHashMap<ShapeChange, CheckBoxTreeItem<String>>()
        rowItems.forEach { if (it.value.isSelected) selected[it.key] = it.value }
        try {
            processApplier.applyRefresh(diagram, selected.keys.toList())
        } catch (e: Exception) {
            // Changes applied before the failure stay, so the project counts as changed either way.
            this.ws.notifyChanged()
            showError("applyFailedError", e)
            // The ticks stay as they are, so the user can retry or untick rows.
            return CloseChoice.DO_NOT_CLOSE
        }
        this.ws.notifyChanged()
        // On success the workspace shows the diagram with the changes applied.
        this.ws.openDiagram(diagram)
        return CloseChoice.CLOSE
    }

    private fun populate(content: DiagramContent) {
        // Both are cleared so that rows from an earlier populate neither show nor get applied.
        this.rootItem.children.clear()
        this.rowItems.clear()
        for (plan in content.items) {
            // Processes without changes are left out of the tree.
            if (plan.changes.isEmpty()) continue
            val processItem = CheckBoxTreeItem<String>(describeProcessRow(plan.shape))
            processItem.isExpanded = true
            for (change in plan.changes) {
                val line = CheckBoxTreeItem<String>(describeRowChange(change))
                processItem.children.add(line)
                // Every change starts ticked. Its parent is not yet under rootItem, so these
                // events never reach the root handler; the call at the end of populate covers
                // that.
                line.isSelected = true
                // If two changes are equal as map keys, the later checkbox replaces the earlier
                // one, and only the later checkbox decides whether that change is applied.
                this.rowItems[change] = line
            }
            this.rootItem.children.add(processItem)
        }
        when {
            // This check comes first, so a diagram with no linked processes gets this message even
            // when isBlank is also true.
            content.items.isEmpty() -> showMessage(rx.c("noLinkedProcessMessage.text"))
            content.isBlank -> showMessage(rx.c("matchesMessage.text"))
            else -> showTree()
        }
        // Notes are filled in every case, including when a message replaces the tree.
        this.unreadNotesBox.children.setAll(buildNoteNodes(content))
        // This is needed because the ticks set above did not pass through the root's handler.
        updateSelectAllState()
    }

    private fun showMessage(text: String) {
        this.messageLabel.text = text
        // The rows stay in rowItems, so allSelected, not visibility, decides whether OK is
        // enabled.
        setPanelsVisible(false)
    }

    private fun showTree() {
        this.messageLabel.text = ""
        setPanelsVisible(true)
    }

    private fun setPanelsVisible(visible: Boolean) {
        this.messageLabel.isVisible = !visible
        this.differenceView.isVisible = visible
        this.selectionButtons.isVisible = visible
    }

    private fun setAllTicked(ticked: Boolean) {
        // Each leaf fires a selection event that bubbles to the root handler, and the parent
        // checkboxes follow their children. With no rows, nothing changes.
        for (item in this.rowItems.values) item.isSelected = ticked
    }

    private fun updateSelectAllState() {
        // One ticked row is enough for true; an empty tree gives false.
        this.allSelected.value = this.rowItems.values.any { it.isSelected }
    }

    /**
     * One note for each part of a process that could not be read; when there are
     * processes but no such parts, a single note saying everything was read.
     */
    private fun buildNoteNodes(content: DiagramContent): List<Node> {
        val nodes = mutableListOf<Node>()
        for (plan in content.items) {
            for (ri in plan.tables) {
                nodes.add(createNoteLabel(describeNote(plan.shape, ri)))
            }
        }
        // Example: two processes with no issues give one "everything read" note. With no processes
        // the list stays empty, since the message already explains the situation.
        if (nodes.isEmpty() && content.items.isNotEmpty()) {
            nodes.add(Label(rx.c("everythingReadNote.text")).apply { isWrapText = true })
        }
        return nodes
    }

    /**
     * The when has no else, so these four cases cover every ResolutionIssue value. Each note
     * starts with the process's row text.
     */
    private fun describeNote(shape: Shape3, ri: AccessIssue): String = when (ri.kind) {
        ResolutionIssue.Dynamic -> rx.c(
            "dynamicNote.text",
            describeProcessRow(shape), ri.detail,
        )
        ResolutionIssue.Ambiguous -> rx.c(
            "ambiguousNote.text",
            describeProcessRow(shape), ri.name,
            ri.candidates.joinToString(", "),
        )
        ResolutionIssue.MissingTriggerFunction -> rx.c(
            "missingTriggerFunctionNote.text",
            describeProcessRow(shape), ri.name,
        )
        ResolutionIssue.FileNotReadable -> rx.c(
            "fileNotReadableNote.text",
            describeProcessRow(shape),
        )
    }

    private fun createNoteLabel(text: String): Label = Label(text, IconRegistry.warningIcon().create()).apply {
        isWrapText = true
        maxWidth = Double.MAX_VALUE
    }

    private fun describeProcessRow(shape: Shape3): String =
        rx.c("processRow.text", shape.name ?: "", shape.comment ?: "").trim()

    /**
     * The three change kinds map to an add, a remove or a change row.
     */
    private fun describeRowChange(change: ShapeChange): String = when (change) {
        is ShapeMove -> rx.c("addRow.text", describeChange(change.anchor))
        is ShapeDisconnect -> {
            val route = change.route
            rx.c("removeRow.text", describeTableChange(
                route.targetEntity as AbstractTable, route.direction, route.isControl, route.name,
                route.operations, route.columns.map { it.name },
            ))
        }
        is ShapeConnect -> rx.c("changeRow.text", describeControlChange(change))
    }

    private fun describeChange(effect: TableEffect) = describeTableChange(
        effect.table, effect.direction, effect.isPrimary, effect.label, effect.kinds, effect.fires,
    )

    private fun describeControlLine(table: AbstractTable, direction: Direction2, label: String) =
        rx.c("controlLine${direction.name}.text", table.name, label)

    private fun describeControlChange(change: ShapeConnect): String {
        val p = change.route
        val y = change.anchor
        // A control route is described only as a control change; operations and columns are not
        // compared.
        if (p.isControl) {
            return rx.c("controlChange.text", describeControlLine(y.table, y.direction, p.name), y.label)
        }
        // Example: the route has {INSERT} on [a] and the anchor has {INSERT, UPDATE} firing [a,
        // b]. Gained is UPDATE plus column b, lost is empty, so only a "gains" part is produced.
        val gained = describeOperations(y.kinds - p.operations) +
            listOfNotNull(describeColumns(y.fires.filterNot { it in p.columns.map { c -> c.name } }))
        val lost = describeOperations(p.operations - y.kinds) +
            listOfNotNull(describeColumns(p.columns.map { it.name }.filterNot { it in y.fires }))
        val parts = buildList {
            if (gained.isNotEmpty()) add(rx.c("gains.text", joinColumnNames(gained)))
            if (lost.isNotEmpty()) add(rx.c("loses.text", joinColumnNames(lost)))
        }
        // If nothing was gained or lost, parts is empty and the template receives an empty string.
        return rx.c("dataChange.text", y.table.name, parts.joinToString(", "))
    }

    private fun describeTableChange(
        table: AbstractTable, direction: Direction2, primary: Boolean, label: String,
        kinds: Set<CrudOperation2>, fires: List<String>,
    ): String {
        // Primary entries are shown as a control line, ignoring kinds and fires.
        if (primary) return describeControlLine(table, direction, label)
        // With no operations, a single verb is taken from the direction instead.
        val verbs = if (kinds.isEmpty()) {
            listOf(rx.c("verb.${direction.name}.text"))
        } else {
            // Sorting gives the same order of verbs whatever the set's iteration order.
            kinds.sorted().map { rx.c("verb.${it.name}.text") }
        }
        return when {
            fires.isEmpty() -> rx.c("dataLine.text", joinColumnNames(verbs), table.name)
            else -> rx.c(
                "dataLineWithColumns.text",
                joinColumnNames(verbs), table.name,
                fires.joinToString(", "),
            )
        }
    }

    private fun describeOperations(operations: Set<CrudOperation2>): List<String> =
        operations.sorted().map { rx.c("operation.${it.name}.text") }

    private fun describeColumns(columns: List<String>): String? = when {
        columns.isEmpty() -> null
        // The singular and plural templates are chosen by count; an empty list yields null, so
        // listOfNotNull drops it.
        columns.size == 1 -> rx.c("oneColumn.text", columns.single())
        else -> rx.c("manyColumns.text", columns.joinToString(", "))
    }

    /** Joins the items into one phrase; two or more go through the listAnd template. */
    private fun joinColumnNames(names: List<String>): String = when {
        // None gives "", and one item gives that item alone. Example: [a, b, c] gives listAnd with
        // "a, b" and "c".
        names.size < 2 -> names.joinToString("")
        else -> rx.c("listAnd.text", names.dropLast(1).joinToString(", "), names.last())
    }

    companion object {
        private val logger = ServiceLogger(LogManager.getLogger(classNameOf(DiagramProcessDiffDialog.Companion::class.java)))

        private fun createCell(view: TreeView<String>): TreeCell<String> = CheckBoxTreeCell()

        private fun populateFrom(g: DiagramProcessDiffDialog, content: DiagramContent) {
            g.populate(content)
        }

        private fun refreshFailedMessage(): String {
            return "Refresh from SQL could not read the code of the processes of a diagram"
        }

        private fun showComparisonFailure(g: DiagramProcessDiffDialog, e: Exception) {
            // A null exception message becomes an empty string in the text.
            g.showMessage(g.rx.c("comparisonFailedMessage.text", e.message ?: ""))
        }

        private fun runComparison(g: DiagramProcessDiffDialog) {
            try {
                // Both outcomes touch JavaFX nodes, so they are posted to the FX thread instead of
                // running here.
                val content = g.processApplier.planRefresh(g.diagram)
                FxSupport.runOnFxThreadSoon { populateFrom(g, content) }
            } catch (e: Exception) {
                // The failure is logged and also shown in place of the tree.
                logger.warn(e) { refreshFailedMessage() }
                FxSupport.runOnFxThreadSoon { showComparisonFailure(g, e) }
            }
        }

        /**
         * JvmStatic exposes refresh as a static method of DiagramProcessDiffDialog to Java
         * callers.
         */
        @JvmStatic
        fun refresh(g: DiagramProcessDiffDialog) {
            // Updates whether OK can be pressed.
            g.updateSelectAllState()
        }
    }
}
