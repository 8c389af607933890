/*
 * Runs the diagram_delete tool in two calls: map builds the confirmation shown before deleting,
 * and process deletes. Each call resolves the project through ProjectResolver and finds the
 * diagram afresh, so nothing is carried between them.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramDeleteArguments
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramDeleteResult

class DiagramDeleteTool(private val projects: ProjectResolver) :
    AiToolHandler<DiagramDeleteArguments, DiagramDeleteResult>, Mapper<DiagramDeleteArguments> {

    override val name = "diagram_delete"

    override val description =
        "Deletes a diagram with the SQL scripts, queries and data browses saved with it; its tables stay in the model."

    override val tags = setOf(ToolPermission.EditModelDeletes)

    override val area = ToolCategory.Diagrams

    override fun map(arguments: DiagramDeleteArguments): ConfirmationDetails {
        val diagram = findDiagram(projects.findById(arguments.projectId).project, arguments.diagram)
        // Zero counts drop out: 2 groups, 0 callouts and 1 shape give "2 groups, 1 shape". If all
        // counts are zero the string is empty, ifEmpty turns it into null, and nothing is added.
        val shown = listOfNotNull(
            diagram.groups.size.pluralize("group"),
            diagram.callouts.size.pluralize("callout"),
            diagram.shapes.size.pluralize("shape"),
        ).joinToString(", ")
        return ConfirmationDetails(
            warnings = listOf(
                "Deletes diagram \"${diagram.diagramPath()}\"; its tables stay in the model.",
            ),
            removedWithDelete = EditorLookup.describeItems(diagram) + listOfNotNull(shown.ifEmpty { null }),
        )
    }

    override fun process(arguments: DiagramDeleteArguments): DiagramDeleteResult {
        val context = projects.findById(arguments.projectId)
        val diagram = findDiagram(context.project, arguments.diagram)
        // Built before markForDeletion, so the path and descriptions come from the diagram as it
        // stands. An empty description list becomes null.
        val result = DiagramDeleteResult(
            path = diagram.diagramPath(),
            deletedWithIt = EditorLookup.describeItems(diagram).ifEmpty { null },
        )
        diagram.markForDeletion()
        context.project.refresh()
        context.session.closeDiagram(diagram)
        goOffline(context)
        return result
    }

    /**
     * Zero yields null for listOfNotNull to drop; 1 gives "1 group", and 3 gives "3 groups".
     */
    private fun Int.pluralize(noun: String): String? = when (this) {
        0 -> null
        1 -> "1 $noun"
        else -> "$this ${noun}s"
    }
}
