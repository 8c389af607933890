/*
 * Builds a read-only outline of one dashboard for an AI tool call, changing nothing in the
 * project. process finds the project by id, picks the dashboard and maps its variables, sources
 * and node tree into outline records. sourceOf recurses through child sources and nodeOf through a
 * pane's nodes, so the outline keeps the nesting the project file holds.
 */
package unnamed

import com.alravia.dbschema.dashboard.outline.BiChartColumnOutline
import com.alravia.dbschema.dashboard.outline.BiChartOutline
import com.alravia.dbschema.dashboard.outline.BiContainerOutline
import com.alravia.dbschema.dashboard.outline.BiDashboardOutline
import com.alravia.dbschema.dashboard.outline.BiNodeOutline
import com.alravia.dbschema.dashboard.outline.BiNodeStatus
import com.alravia.dbschema.dashboard.outline.BiPlaceOutline
import com.alravia.dbschema.dashboard.outline.BiSourceOutline
import com.alravia.dbschema.dashboard.outline.BiStatusKind
import com.alravia.dbschema.dashboard.outline.BiVariableOutline
import com.alravia.dbschema.dashboard.outline.DashboardGetArguments

/**
 * Outlines one dashboard of a project as the project file holds it: its variables, its data sources (SQL text, row
 * limit, child sources) and its tree of panes and charts with their grid places and chart columns.
 */
class DashboardGetTool(private val projects: ProjectResolver) : AiToolHandler<DashboardGetArguments, BiDashboardOutline> {
    override val name: String = "dashboard_get"

    override val description: String = "Reads one dashboard of the project: variables, data sources with their SQL, and the panes and charts with their grid places, sources and columns."

    override val tags: Set<ToolPermission> = setOf(ToolPermission.ReadModel)

    override val area: ToolCategory = ToolCategory.ReadingTheModel

    override fun process(arguments: DashboardGetArguments): BiDashboardOutline {
        // Dashboards are gathered from every diagram of the project; those marked for deletion are
        // dropped, so they can neither be found nor listed in the error below.
        val dashboards = projects.findById(arguments.projectId).project.diagrams.flatMap { it.dashboards }.filterNot { it.isMarkedForDeletion }
        // An exact match on chartKind wins over a case-insensitive name match: "Sales" finds a
        // dashboard named "sales" only when no chartKind equals "Sales". If neither matches, the
        // error lists each dashboard as "chartKind" (name), or "none" for an empty project.
        val dashboard = dashboards.firstOrNull { it.chartKind == arguments.dashboard }
            ?: dashboards.firstOrNull { it.name.equals(arguments.dashboard, ignoreCase = true) }
            ?: throw newToolError("No dashboard \"${arguments.dashboard}\"; the project has ${dashboards.joinToString { "\"${it.chartKind}\" (${it.name})" }.ifEmpty { "none" }}.")
        return BiDashboardOutline(
            id = dashboard.chartKind,
            name = dashboard.name,
            variables = variablesOf(dashboard.getStackField()),
            sources = dashboard.valueField.map(::sourceOf),
            root = nodeOf(dashboard, dashboard.filters),
        )
    }

    private fun variablesOf(variables: List<Variable>) = variables.map { BiVariableOutline(it.name, it.resolveType(), it.defaultValue) }

    /**
     * Blank SQL text becomes null rather than an empty string; the recursion ends at sources with
     * an empty childFolder.
     */
    private fun sourceOf(source: DataSource): BiSourceOutline = BiSourceOutline(
        id = source.displayName,
        kind = source.sourceType.label,
        text = source.kind.takeIf { it.isNotBlank() },
        rows = source.position,
        children = source.childFolder.map(::sourceOf),
    )

    /**
     * The dashboard is passed down every level because each node lists, out of all the dashboard's
     * sources, those SourceTree.isReadable allows it.
     */
    private fun nodeOf(dashboard: Dashboard, node: TreeNodeUnit): BiNodeOutline {
        val pane = node as? PaneNode
        val chart = node as? ChartNode
        // A place is set only when both row and column are set; a node with just one of them gets
        // null. Chart data comes only from a ChartNode and container data only from a PaneNode,
        // whose copyLimit is filled only when it is also a TableNode.
        return BiNodeOutline(
            id = node.name,
            kind = widgetTypeName(node),
            title = node.title,
            source = node.binding?.displayName,
            place = node.row?.let { row -> node.column?.let { column -> BiPlaceOutline(row, column, node.rowSpan, node.columnSpan) } },
            readableSources = dashboard.getAllDataSources().filter { SourceTree.isReadable(node, it) }.map { it.displayName },
            chart = chart?.let { c -> BiChartOutline(c.chartKind?.label, c.fields.map(::columnOf)) },
            container = pane?.let { p ->
                BiContainerOutline(
                    columns = p.isStacked.map { it.label },
                    rows = p.stackField.map { it.label },
                    variables = variablesOf(p.fields),
                    nodes = p.chartKind.map { nodeOf(dashboard, it) },
                    copyLimit = (node as? TableNode)?.limit,
                )
            },
            // Without a run the only status the file tells is a chart that has no source.
            status = BiNodeStatus(BiStatusKind.NO_SOURCE).takeIf { chart != null && node.binding == null },
        )
    }

    /**
     * Each channel becomes one chart column; optional values with a label or axis are reduced to
     * it, and a null stays null.
     */
    private fun columnOf(series: BiChannel) = BiChartColumnOutline(
        slot = series.name.channel,
        field = series.field,
        type = series.type,
        timeUnit = series.timeUnit?.label,
        sort = series.sort?.axis,
        aggregate = series.aggregate?.label,
        format = series.format,
        label = series.label,
        color = series.color,
        lineStyle = series.lineStyle?.label,
        markers = series.markers,
        axis = series.axis?.label,
        showValues = series.showValues,
        inTooltip = series.inTooltip,
    )
}
