/*
 * Shows an execution plan as a dockable panel on the bottom side, with a message log bar on top
 * and a split below between a tree table of plan steps and a read-only text area. showPlan
 * finishes the plan, builds the tree from it and selects the first row. Each selection change then
 * rewrites the text area from the selected step. Callers write status and errors to the log
 * through log, showSuccess and logError.
 */
package unnamed

import javafx.beans.property.ReadOnlyObjectWrapper
import javafx.beans.value.ChangeListener
import javafx.scene.Node
import javafx.scene.control.SplitPane
import javafx.scene.control.TextArea
import javafx.scene.control.TreeTableColumn
import javafx.scene.control.TreeTableView
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox

class ExplainResultPane(title: String?) : BorderPane(), Dockable2 {

	private val title: String?

	private val messages:  MessageLog? = MessageLogPane()
	private val planTree: TreeTableView<PlanNode> = (TreeTableView<PlanNode>()).setNodeId("explain-result-pane-treeTableView")
	private val detailArea = TextArea().apply {
        isEditable = false
        isWrapText = true
        prefRowCount = 6
    }
	private val splitPane: SplitPane = SplitPane(planTree, detailArea).setNodeId("explain-result-pane-splitPane")

	private val messagesBundle = Localizer2(ExplainResultPane::class, this)

	private val nameColumn: TreeTableColumn<PlanNode, String> = TreeTableColumn<PlanNode, String>(messagesBundle.getString("nameColumn.text")).also { setColumnId(it, "nameColumn") }
	private val tableColumn: TreeTableColumn<PlanNode, String> = TreeTableColumn<PlanNode, String>(messagesBundle.getString("tableColumn.text")).also { setColumnId(it, "tableColumn") }
	private val costColumn: TreeTableColumn<PlanNode, String> = TreeTableColumn<PlanNode, String>(messagesBundle.getString("costColumn.text")).also { setColumnId(it, "costColumn") }
	/**
	 * Unlike the text columns, the duration column carries the whole plan node, so CostCell can
	 * read its row range.
	 */
	private val durationColumn: TreeTableColumn<PlanNode, PlanNode?> = TreeTableColumn<PlanNode, PlanNode?>(messagesBundle.getString("durationColumn.text")).also { setColumnId(it, "durationColumn") }

	private val toolGroup: String = "Tools"
	private val dockSide: DockSide = DockSide.BOTTOM

	init {
        this.title = title
        setupColumns()

		// SplitPane is horizontal by default, so the plan tree gets about 72% of the width and the
		// detail text gets the rest.
		splitPane.setDividerPositions(0.72)
		// Clearing the selection passes null, which formatDetail turns into an empty detail text.
		planTree.getSelectionModel().selectedItemProperty().addListener(ChangeListener { value, oldItem, newItem ->
            detailArea.text = formatDetail(newItem?.value)
        })

		val bar = HBox()
        bar.styleClass.add("tool-bar")
        bar.children.addAll(messages)

		top = bar
        center = splitPane
    }

	override fun getKey(): String {
        return toolGroup
    }

	override fun getSide(): DockSide {
        return dockSide
    }

	override fun getTitle(): String {
        return title ?: "Explain Plan"
    }

	/**
	 * Runs after the first init block, so getTitle already sees the constructor title; a null
	 * title gives an id built from the default title.
	 */
	init {
        id = FxSupport.slugId("explain", getTitle())
    }

	override fun getIcon(): Node {
        return IconRegistry.explainIcon().createNode()
    }

	override fun isDraggable(): Boolean {
        return dirty
    }

	override fun isClosable(): Boolean {
        return closable
    }

	override fun getContent(): Node {
        return self
    }

	private fun setupColumns() {
        nameColumn.setCellValueFactory { features: TreeTableColumn.CellDataFeatures<PlanNode, String>? ->
            ReadOnlyObjectWrapper(features!!.getValue()?.getValue()?.getTitle())
        }
        tableColumn.setCellValueFactory { features: TreeTableColumn.CellDataFeatures<PlanNode, String>? ->
            ReadOnlyObjectWrapper(features!!.getValue()?.getValue()?.getLabel())
        }
        // Shows the cost only when it is positive: a time of 12.5 shows as 12.5, while 0.0 or a
        // missing node gives an empty cell.
        costColumn.setCellValueFactory { features: TreeTableColumn.CellDataFeatures<PlanNode, String>? ->
            val t = features!!.getValue()?.getValue()?.getTime() ?: 0.0
            ReadOnlyObjectWrapper(if (t > 0.0) "" + t else "")
        }
        durationColumn.setCellValueFactory { features: TreeTableColumn.CellDataFeatures<PlanNode, PlanNode?>? ->
            ReadOnlyObjectWrapper(features!!.getValue()?.getValue())
        }
        durationColumn.setCellFactory { column: TreeTableColumn<PlanNode, PlanNode?>? ->
            CostCell()
        }

		planTree.getColumns().setAll(nameColumn, tableColumn, costColumn, durationColumn)
		// The last column, which holds the duration bars, takes up the spare width when the table
		// is resized.
		planTree.columnResizePolicy = TreeTableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN
    }

	/**
	 * Builds one labelled line per field that is present, skipping null fields and a cost that is
	 * not positive; the step number is always added. Trimming drops the final newline, so a node
	 * with only order 3 yields "Step: 3".
	 */
	private fun formatDetail(node: PlanNode?): String? {
        if (node == null) return ""
        val b = StringBuilder()
        val t = node.getTitle()
        if (t != null) b.append("Operation: ").append(t).append('\n')
        val d = node.getDescription()
        if (d != null) b.append("Type: ").append(d).append('\n')
        val l = node.getLabel()
        if (l != null) b.append("Object: ").append(l).append('\n')
        if (node.getTime() > 0.0) b.append("Cost: ").append(node.getTime()).append('\n')
        b.append("Step: ").append(node.getOrder()).append('\n')
        return b.toString().trim()
    }

	fun setLoaded(loaded: Boolean) {
        this.loaded = loaded
    }

	fun log(msg: String?) {
        messages!!.log(msg)
    }

	fun showSuccess() {
        log(messagesBundle.findString("executionSucceeded.text"))
    }

	fun logError(msg: String?, error: Throwable?) {
        messages!!.logError(msg, error)
    }

	/**
	 * The plan is finished before PlanTreeItem walks its children, and selecting row 0 makes the
	 * selection listener fill the detail area with the root step.
	 */
	fun showPlan(plan: ExecutionPlan) {
        plan.finish()
        planTree.setRoot(PlanTreeItem(plan))
        planTree.getSelectionModel().select(0)

    }

	private var loaded = false

	private var dirty = false
	private val closable = true
	val self: ExplainResultPane
		get() = this

	companion object {
		private val messagesBundle = PropertyBundle(ExplainResultPane::class)
	}

}

/**
 * The duration column of the plan: a bar placed along the cell as the step's rows (startRow to
 * endRow) lie within the whole plan's rows, so the steps read as a timeline.
 */
class CostCell : javafx.scene.control.TreeTableCell<PlanNode, PlanNode?>() {
    /**
     * Left unmanaged so the holding Pane never sizes or places it; layoutChildren positions it by
     * hand.
     */
    private val bar = javafx.scene.layout.Region().apply {
        styleClass.add("plan-cost-bar")
        style = "-fx-background-color: -fx-accent;"
        isManaged = false
    }

    init {
        // The Pane gives layoutChildren a width to scale against, and the cell shows only this
        // graphic, never text.
        graphic = javafx.scene.layout.Pane(bar).apply { minHeight = 10.0 }
        contentDisplay = javafx.scene.control.ContentDisplay.GRAPHIC_ONLY
    }

    override fun updateItem(item: PlanNode?, empty: Boolean) {
        super.updateItem(item, empty)
        // Empty or null rows hide the bar, and the layout request moves the bar to the new item's
        // rows.
        graphic?.isVisible = !empty && item != null
        requestLayout()
    }

    override fun layoutChildren() {
        super.layoutChildren()
        val node = item ?: return
        // The root node's end row is the plan's total; with no root, or a total of zero or less,
        // nothing is placed, which also avoids dividing by zero.
        val total = treeTableView?.root?.value?.getEndRow() ?: return
        if (total <= 0) return
        val width = (graphic as javafx.scene.layout.Region).width
        // Example: a cell width of 200 and rows 10 to 30 out of 100 give start 20 and end 60, so
        // the bar is 40 wide.
        val start = width * node.getStartRow() / total
        val end = width * node.getEndRow() / total
        // Bars stay at least 1 pixel wide and 4 pixels high, and start 2 pixels below the cell's
        // top.
        bar.resizeRelocate(start, 2.0, kotlin.math.max(1.0, end - start), kotlin.math.max(4.0, height - 8.0))
    }
}
