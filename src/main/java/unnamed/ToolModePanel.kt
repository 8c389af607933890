/*
 * Shows each tool that has at least one risk class in a tree table, with one group row per area or
 * per dominant risk class, chosen by two radio buttons. Each tool's mode lives in an
 * ObjectProperty keyed by tool name. Mode writes through setToolMode or setGroupMode land in those
 * properties, whose listeners report to onModeChanged and refresh the owning ToolGroup. Regrouping
 * rebuilds the groups, the tool-to-group map and the tree root, but keeps the properties, so modes
 * already set carry over to the new grouping.
 */
package unnamed

import javafx.beans.property.ObjectProperty
import javafx.beans.property.ReadOnlyObjectWrapper
import javafx.beans.property.SimpleObjectProperty
import javafx.scene.control.ToggleGroup
import javafx.scene.control.Tooltip
import javafx.scene.control.TreeItem
import javafx.scene.control.TreeTableCell
import javafx.scene.control.TreeTableColumn
import javafx.scene.control.TreeTableColumn.CellDataFeatures
import javafx.scene.control.TreeTableView
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox

/** Tree table of tool approval modes, grouped by area or by risk class. */
class ToolModePanel(
    tools: List<ToolDefinition>,
    modeSource: (ToolDefinition) -> ApprovalMode,
    internal val readOnly: Boolean,
    private val onModeChanged: (toolName: String, mode: ApprovalMode) -> Unit,
) : VBox() {

    internal val t = Localizer2(ToolModePanel::class, this)

    /**
     * Tools without risk classes are dropped here, and dominantRiskClass relies on that because
     * maxBy throws on an empty set.
     */
    private val tools = tools.filter { it.riskClasses.isNotEmpty() }
    /**
     * Initial values are resolved against each tool's risk classes, the same way setToolMode
     * resolves later writes.
     */
    private val modeProperties: Map<String, ObjectProperty<ApprovalMode?>> =
        this.tools.associate { it.name to SimpleObjectProperty(modeSource(it).resolve(it.riskClasses)) }

    /**
     * Replaced by every rebuildTree call, so a mode change refreshes only the group row of the
     * current grouping.
     */
    private var toolGroups: Map<String, ToolGroup> = emptyMap()

    private val areaRadio = t.radio("groupByArea", true)
    private val riskClassRadio = t.radio("groupByRiskClass")
    private val treeTable: TreeTableView<Any> = TreeTableView()

    var mode: GroupingMode
        get() = if (riskClassRadio.isSelected) GroupingMode.ByRiskClass else GroupingMode.ByArea
        set(value) {
            when (value) {
                GroupingMode.ByArea -> areaRadio.isSelected = true
                GroupingMode.ByRiskClass -> riskClassRadio.isSelected = true
            }
        }

    init {
        val toggleGroup = ToggleGroup()
        areaRadio.toggleGroup = toggleGroup
        riskClassRadio.toggleGroup = toggleGroup
        // The listener is added after both radios have joined the group, so it fires only on later
        // user or setter changes.
        toggleGroup.selectedToggleProperty().addListener { _, _, _ -> rebuildTree() }

        for (tool in this.tools) {
            // Every change, whether from a tool row or from a group-wide set, goes through
            // onToolModeChanged.
            modeProperties.getValue(tool.name).addListener { _, _, newValue ->
                onToolModeChanged(tool, newValue)
            }
        }

        treeTable.id = "toolModeTable"
        setupColumns()

        treeTable.isShowRoot = false
        // Needed because the toggle listener has not fired for the initial selection.
        rebuildTree()

        val header = HBox().spaceHBox().alignHBoxCenterLeft().addChildren(
            t.label("groupBy"),
            areaRadio,
            riskClassRadio)

        spaceVBox()
        children.setAll(header, treeTable)
        VBox.setVgrow(treeTable, Priority.ALWAYS)
    }

    private fun onToolModeChanged(tool: ToolDefinition, mode: ApprovalMode?) {
        // Null modes and read-only panels are not reported, but the group summary is still
        // refreshed.
        if (mode != null && !readOnly) {
            onModeChanged(tool.name, mode)
        }
        toolGroups[tool.name]?.refresh()
    }

    private fun rebuildTree() {
        val groups = buildGroups(mode)
        // In either grouping each tool falls into at most one group, so each name maps to a single
        // group.
        toolGroups = groups.flatMap { group -> group.tools.map { it.name to group } }.toMap()
        treeTable.root = buildTree(groups)
    }

    private fun buildGroups(mode: GroupingMode): List<ToolGroup> {
        return when (mode) {
            // Groups follow enum declaration order, and createGroup drops areas or risk classes
            // with no tools.
            GroupingMode.ByArea -> ToolCategory.entries.mapNotNull { area ->
                createGroup(area.name, areaLabel(area), tools.filter { it.area == area })
            }
            GroupingMode.ByRiskClass -> ToolPermission.entries.mapNotNull { riskClass ->
                createGroup(riskClass.name, riskClassLabel(riskClass), tools.filter { dominantRiskClass(it) == riskClass })
            }
        }
    }

    private fun buildTree(groups: List<ToolGroup>): TreeItem<Any> {
        val root = TreeItem<Any>()
        for (group in groups) {
            val groupItem = TreeItem<Any>(group)
            groupItem.isExpanded = true
            // Tool rows wrap the tool's shared property rather than a copy of its value, so a
            // rebuilt tree shows the current modes.
            groupItem.children.setAll(group.tools.map { TreeItem(ObjectModeSource(it, modeProperties.getValue(it.name))) as TreeItem<Any> })
            root.children.add(groupItem)
        }
        return root
    }

    private fun createGroup(name: String, description: String, tools: List<ToolDefinition>): ToolGroup? {
        if (tools.isEmpty()) return null
        return ToolGroup(this, name, description, tools)
    }

    private fun dominantRiskClass(tool: ToolDefinition): ToolPermission =
        tool.riskClasses.maxBy { it.ordinal }

    internal fun getToolMode(tool: ToolDefinition): ApprovalMode? = modeProperties.getValue(tool.name).value

    private fun setToolMode(tool: ToolDefinition, value: ApprovalMode) {
        // Resolving per tool means one mode set on a group can store different modes for different
        // tools, which is the case ToolGroup flags as mixed by Allow.
        modeProperties.getValue(tool.name).value = value.resolve(tool.riskClasses)
    }

    private fun setupColumns() {
        val toolColumn = createColumn("toolColumn")
        toolColumn.setCellFactory { cell(BoldItemTreeCell(this)) }
        toolColumn.prefWidth = 190.0
        val descriptionColumn = createColumn("descriptionColumn")
        descriptionColumn.setCellFactory { cell(WrappingTooltipTreeCell(this)) }
        descriptionColumn.prefWidth = 300.0
        val riskClassColumn = createColumn("riskClassColumn")
        riskClassColumn.setCellFactory { cell(SetItemsTreeCell(this)) }
        riskClassColumn.prefWidth = 160.0
        val modeColumn = createColumn("modeColumn")
        modeColumn.setCellFactory { cell(ModeTreeCell(this)) }
        modeColumn.prefWidth = 110.0
        modeColumn.minWidth = 100.0
        treeTable.columns.setAll(toolColumn, descriptionColumn, riskClassColumn, modeColumn)
        treeTable.columnResizePolicy = TreeTableView.CONSTRAINED_RESIZE_POLICY_ALL_COLUMNS
    }

    /** Creates an unsortable column whose cells receive the row's item itself. */
    private fun createColumn(key: String): TreeTableColumn<Any, Any> {
        val column: TreeTableColumn<Any, Any> = t.treeTableColumn(key)
        // Each cell receives the row's ToolGroup or tool source itself, and the cell class decides
        // how to render it.
        column.setCellValueFactory { features: CellDataFeatures<Any, Any> -> ReadOnlyObjectWrapper(features.value.value) }
        column.isSortable = false
        return column
    }

    fun modeText(mode: ApprovalMode): String = t.getString("mode." + mode.name + ".text")

    internal fun hasAllowMode(tool: ToolDefinition): Boolean =
        ApprovalMode.availableModes(tool.riskClasses).contains(ApprovalMode.Allow)

    internal fun mixedTooltip(state: GroupState2): Tooltip? =
        if (state.isMixedByAllow) Tooltip(t.getString("mixedByAllow.text")) else null

    internal fun setGroupMode(group: ToolGroup, mode: ApprovalMode) {
        // Each tool is set separately, so onModeChanged fires once for every tool whose stored
        // value actually changes, and the group refreshes after each one.
        group.tools.forEach { setToolMode(it, mode) }
    }

    /** The cells of this table tell a group row from a tool row by its item, whatever their declared types. */
    @Suppress("UNCHECKED_CAST")
    private fun cell(cell: TreeTableCell<*, *>): TreeTableCell<Any, Any> = cell as TreeTableCell<Any, Any>

    companion object {
        val whitespaceRegex = Regex("\\s+")
    }
}
