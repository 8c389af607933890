package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramDuplicateArguments
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramDuplicateResult

/**
 * Copies a diagram into its own folder, under the given name or one
 * proposed from the original's, and returns the copy's path.
 */
class DiagramDuplicateTool(
    private val projects: ProjectResolver,
) : AiToolHandler<DiagramDuplicateArguments, DiagramDuplicateResult> {
    override val name: String = "diagram_duplicate"
    override val description: String = "Copies a diagram into its folder, with its tables, positions, colors, " +
        "groups, callouts, shapes and options. SQL scripts, queries and data browses stay " +
        "with the original."
    override val tags: Set<ToolPermission> = setOf(ToolPermission.EditModel)
    override val area: ToolCategory = ToolCategory.Diagrams

    override fun process(arguments: DiagramDuplicateArguments): DiagramDuplicateResult {
        val context = projects.findById(arguments.projectId)
        val original = findDiagram(context.project, arguments.diagram)
        val folder = original.parentDiagramGroup

        val requestedName = arguments.name?.trim()
        // Whitespace is trimmed first, so a name of only spaces is rejected rather than stored
        // blank.
        if (requestedName != null && requestedName.isEmpty()) {
            throw newToolError("A diagram's name cannot be blank.")
        }

        // A given name must be free in the folder; otherwise one is proposed from the original's.
        val name = if (requestedName != null) {
            folder.requireFreeName(requestedName)
            requestedName
        } else {
            // Without a given name, one is proposed from the original's in the same folder, so the
            // call never needs a name to succeed.
            folder.proposeName(original.name)
        }

        // The copy is created empty under its final name, then filled from the original; its
        // folder is always the original's.
        val copy = folder.createDiagram(name)
        copy.cloneDiagram(original, 0, 0, true)

        // Runs only after the copy is made, like the update tool.
        goOffline(context)
        return DiagramDuplicateResult(path = copy.diagramPath())
    }

    companion object
}
