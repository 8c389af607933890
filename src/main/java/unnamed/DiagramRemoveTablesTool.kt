/*
 * Resolves a project, one of its diagrams and the named tables, then detaches the diagram
 * depictions of those tables, refreshes the diagram and calls goOffline on the project. The result
 * splits the tables into those taken off and those that had no depiction on the diagram. The model
 * tables are only looked up, never deleted.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramRemoveTablesArguments
import com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramRemoveTablesResult
import com.alravia.dbschema.diagram.model.Entity

/**
 * Takes tables off a diagram; the tables themselves stay in the model.
 */
internal class DiagramRemoveTablesTool(
    private val registry: ProjectResolver
) : AiToolHandler<DiagramRemoveTablesArguments, DiagramRemoveTablesResult> {

    override val name: String = "diagram_remove_tables"

    override val description: String =
        "Removes tables from a diagram; they stay in the model."

    override val tags: Set<ToolPermission> = setOf(ToolPermission.EditModel)

    override val area: ToolCategory = ToolCategory.Diagrams

    override val isReadOnly: Boolean = true

    override fun process(arguments: DiagramRemoveTablesArguments): DiagramRemoveTablesResult {
        val p = registry.findById(arguments.projectId)
        val d = findDiagram(p.project, arguments.diagram)
        // This check runs after the project and diagram lookups, so an unknown project or diagram
        // is reported before an empty table list.
        if (arguments.tables.isEmpty()) throw newToolError("Give at least one table to take off.")
        // distinct drops repeats, so a table named twice is detached once and listed once.
        val tables = arguments.tables
            .map { findTable(p.project, it) }
            .distinct()
        val onDiagram = tables.mapNotNull { DiagramItemResolver.findDepict(d, it) }
        val missing = tables.filter {
            DiagramItemResolver.findDepict(d, it) == null
        }
        for (depict in onDiagram) d.detach(depict)
        d.refresh()
        goOffline(p)
        // notOnDiagram becomes null rather than an empty list when every table was on the diagram.
        return DiagramRemoveTablesResult(
            removed = onDiagram.map { qualifiedName(it.entity) },
            notOnDiagram = missing.map { qualifiedName(it as Entity) }
                .ifEmpty { null },
        )
    }

    companion object
}
