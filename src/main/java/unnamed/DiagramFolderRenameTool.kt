/*
 * Renames a diagram folder for a tool call. It resolves the project by id, finds the folder,
 * normalizes the requested name and refuses a name equal to the current one. It then checks that
 * the name is free under the same parent, renames the folder and calls goOffline with the context.
 * It returns the folder's new path and the paths of the diagrams below it.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.folder.DiagramFolderRenameArguments
import com.alravia.dbschema.ai.domain.tool.diagram.folder.DiagramFolderRenameResult
import com.alravia.dbschema.schema.Diagram
import com.alravia.dbschema.schema.DiagramGroup

/**
 * Renames a folder within the diagram tree. The folder takes the new name within its current parent, and the
 * diagrams under it change their path with it.
 */
class DiagramFolderRenameTool(
    private val projectRegistry: ProjectResolver,
) : AiToolHandler<DiagramFolderRenameArguments, DiagramFolderRenameResult> {

    override val name: String = "diagram_folder_rename"

    override val description: String = "Renames a diagram folder."

    override val tags: Set<ToolPermission> = setOf(ToolPermission.EditModel)

    override val area: ToolCategory = ToolCategory.Diagrams

    override val isReadOnly: Boolean = true

    override fun process(arguments: DiagramFolderRenameArguments): DiagramFolderRenameResult {
        val context = projectRegistry.findById(arguments.projectId)
        val folder = findDiagramGroup(context.project, arguments.folder)
        val newName = arguments.name.normalizeName()
        // The check runs on the normalized name, so input that differs from the current name only
        // in what normalizeName changes is refused as changing nothing.
        if (newName == folder.getName()) {
            throw newToolError("The call changes nothing: the folder already has this name.")
        }
        // except = folder keeps the folder's own name from counting as a clash; a parent that is
        // not a DiagramGroup is passed as null.
        context.project.requireFreeTopLevelName(folder.parent as? DiagramGroup, newName, except = folder)
        folder.rename(newName)
        goOffline(context)
        return DiagramFolderRenameResult(
            path = folder.path(),
            diagrams = folder.collectDiagrams().filterIsInstance<Diagram>().map { it.diagramPath() }.ifEmpty { null },
        )
    }

    companion object
}
