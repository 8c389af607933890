/*
 * Handles the diagram_create tool call. It resolves the project, checks the name, picks a diagram
 * group, then looks up and deduplicates the requested tables. Only then does it create the
 * diagram, place and arrange the tables, and return the new diagram's path with the tables'
 * qualified names.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.ArrangeMode
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramCreateArguments
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramCreateResult
import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.schema.Diagram
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class DiagramCreateTool(private val projectSessions: ProjectResolver) : AiToolHandler<DiagramCreateArguments, DiagramCreateResult> {
    override val name: String = "diagram_create"

    override val description: String = "Creates a diagram and places the given tables on it, arranged by arrange; the diagram's tab stays closed."

    override val timeout: Duration = 60.toDuration(DurationUnit.SECONDS)

    override val tags: Set<ToolPermission> = setOf(ToolPermission.EditModel)

    override val area: ToolCategory = ToolCategory.Diagrams

    override fun process(arguments: DiagramCreateArguments): DiagramCreateResult = createDiagram(arguments)

    fun createDiagram(arguments: DiagramCreateArguments): DiagramCreateResult {
        val context = projectSessions.findById(arguments.projectId)
        val project = context.project
        val name = arguments.name.trim()
        // Because the name is trimmed first, a name of only spaces, such as "   ", is rejected
        // here.
        if (name.isEmpty()) {
            throw newToolError("A diagram's name cannot be blank.")
        }
        // When the folder is absent or matches no group, the first group is used. With no groups
        // at all the result is null.
        val group = arguments.folder?.let { findDiagramGroup(project, it) ?: project.diagramGroups.firstOrNull() }
            ?: project.diagramGroups.firstOrNull()
        group?.requireFreeName(name)

        // Duplicates are dropped after lookup, so two entries for the same table place it once and
        // list it once.
        val tables = arguments.tables.map { findTable(project, it) }.distinct()
        val diagram = (group ?: project.defaultDiagramGroup).createDiagram(name)
        placeTables(diagram, tables, arguments.arrange)
        goOffline(context)
        return DiagramCreateResult(
            path = diagram.diagramPath(),
            tables = tables.map { qualifiedName(it) })
    }

    /** Puts each table at the diagram's next free point, then arranges them if any were placed. */
    private fun placeTables(diagram: Diagram, tables: List<AbstractTable>, arrange: ArrangeMode) {
        for (table in tables) {
            // Read anew for each table rather than once before the loop.
            val freePlacePoint = diagram.freePlacePoint
            diagram.attachUndoable(table, freePlacePoint.x, freePlacePoint.y)
        }
        // Skipped when no tables were given, so an empty diagram is not arranged.
        if (tables.isNotEmpty()) {
            diagram.autoArrange(arrange.grouping)
        }
    }

    companion object {
        @JvmField
        val companion: DiagramCreateToolCompanion = DiagramCreateToolCompanion(null)
    }
}
