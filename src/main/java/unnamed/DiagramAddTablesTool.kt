package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramAddTablesArguments
import com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramAddTablesItem
import com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramAddTablesResult
import com.alravia.dbschema.ai.domain.tool.diagram.content.PlacedTable
import com.alravia.dbschema.ai.domain.tool.diagram.item.TablePath
import com.alravia.dbschema.diagram.model.Depict
import com.alravia.dbschema.schema.Diagram
import com.alravia.dbschema.schema.Project
import kotlin.math.roundToInt

/**
 * Tool for adding tables to a diagram.
 *
 * Each table may carry its own x/y, offsets from the diagram's top-left item;
 * a table without a position is stacked right of [DiagramAddTablesArguments.nextTo],
 * else placed at the diagram's free place point. Tables already on the diagram are
 * reported, not moved, and no other table is moved aside.
 */
internal class DiagramAddTablesTool(
    private val projects: ProjectResolver,
) : AiToolHandler<DiagramAddTablesArguments, DiagramAddTablesResult> {

    override val name: String = "diagram_add_tables"

    override val description: String = "Adds tables to a diagram, at x, y or stacked right of nextTo (absent: right of every table). Moves no table aside."

    override val tags: Set<ToolPermission> = setOf(ToolPermission.EditModel)

    override val area: ToolCategory = ToolCategory.Diagrams

    val available: Boolean = true

    override fun process(arguments: DiagramAddTablesArguments): DiagramAddTablesResult {
        val ctx = projects.findById(arguments.projectId)
        val dgm = findDiagram(ctx.project, arguments.diagram)
        // Rejected before any lookup so an empty call changes nothing.
        if (arguments.tables.isEmpty()) throw newToolError("Give at least one table to place.")
        val resolved = resolveItems(ctx.project, dgm, arguments.tables)
        // Runs before placement, so a duplicate fails the whole call with no table attached.
        checkUniqueTableNames(resolved.map { it.table })
        // A nextTo naming a table not on the diagram is resolved here, before anything is placed.
        val anchor = arguments.nextTo?.let { DiagramItemResolver.tableDepict(dgm, it) }
        // A table already in the diagram is reported, not re-placed.
        val newAdds = resolved.filter { DiagramItemResolver.findDepict(dgm, it.table) == null }
        // Set difference keeps the order of the caller's list for the report.
        val alreadyThere = resolved - newAdds.toSet()
        val placed = placeTables(dgm, newAdds, anchor)
        // Computed after placement, since new tables may move the top-left item the offsets are
        // reported against.
        val origin = refreshOrigin(dgm)
        goOffline(ctx)
        return buildResult(placed, alreadyThere, origin)
    }

    /**
     * Resolves each item's table and its absolute position;
     * a null position means the table is placed automatically.
     */
    private fun resolveItems(project: Project, dgm: Diagram, items: List<DiagramAddTablesItem>): List<ResolvedTable2> {
        // Input offsets are taken against the corner before any table is added.
        val origin = DrawingOrigin.minCorner(dgm)
        return items.map { item ->
            val table = findTable(project, TablePath(item.schema, item.table))
            // Missing x or y yields a null position, meaning automatic placement.
            val position = offsetPoint(item.x, item.y, origin, qualifiedName(table))
            ResolvedTable2(table, position)
        }
    }

    /** Places the tables not yet on the diagram; repeat entries were filtered out by the caller. */
    private fun placeTables(
        dgm: Diagram,
        items: List<ResolvedTable2>,
        anchor: Depict?,
    ): List<Depict> {
        // A mixed batch auto-places its items as it goes; an explicit position is kept as-is.
        var cursor = nextPosition(dgm, anchor)
        return items.map { item ->
            val spot = item.position ?: cursor
            val depict = dgm.attachUndoable(item.table, spot.x, spot.y)
            // Only an auto-placed table advances the cursor: next top equals this table's bottom
            // plus one gap, e.g. y 100, height 80, gap 20 gives 200.
            if (item.position == null) cursor = DoublePoint2(cursor.x, depict.position.y + depict.position.height + RelationRouting.gridSize)
            depict
        }
    }

    /** Reports placed tables as x/y offsets from the diagram origin, plus the tables already there. */
    private fun buildResult(placed: List<Depict>, existing: List<ResolvedTable2>, origin: DoublePoint2): DiagramAddTablesResult {
        val added = placed.map { depict ->
            val (dx, dy) = deltaRounded(depict.position, origin)
            PlacedTable(qualifiedName(depict.entity), dx, dy, depict.position.width.roundToInt(), depict.position.height.roundToInt())
        }
        return DiagramAddTablesResult(
            added = added,
            alreadyThere = existing.map { qualifiedName(it.table) }.takeIf { it.isNotEmpty() },
        )
    }

    /** The first spot for automatic placement: right of the anchor, or the diagram's free place point. */
    private fun nextPosition(dgm: Diagram, anchor: Depict?): DoublePoint2 {
        // Without an anchor, the diagram picks its own free spot.
        if (anchor == null) return dgm.freePlacePoint
        // Two gaps right of the anchor, level with its top.
        return DoublePoint2(anchor.position.x + anchor.position.width + 2 * RelationRouting.gridSize, anchor.position.y)
    }

    companion object
}
