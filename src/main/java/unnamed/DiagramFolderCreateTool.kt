/*
 * Handles the diagram_folder_create tool. It resolves the project from the arguments, trims and
 * checks the requested name, and finds the optional parent folder. It then creates the folder
 * under that parent or at the project's top level, calls goOffline on the connection and returns
 * the new folder's path.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.folder.DiagramFolderCreateArguments
import com.alravia.dbschema.ai.domain.tool.diagram.folder.DiagramFolderCreateResult

class DiagramFolderCreateTool(
    private val projectRegistry: ProjectResolver,
    // Supplies the second argument of createDiagramGroup.
    private val nameSupplier: () -> String,
) : AiToolHandler<DiagramFolderCreateArguments, DiagramFolderCreateResult> {

    override val name = "diagram_folder_create"

    override val description = "Creates a diagram folder."

    override val tags = setOf(ToolPermission.EditModel)

    override val area = ToolCategory.Diagrams

    /**
     * Normalizing the name throws on a blank name. That step, the parent lookup and
     * requireFreeTopLevelName all run before anything is created, so a failing check leaves the
     * project unchanged.
     */
    override fun process(arguments: DiagramFolderCreateArguments): DiagramFolderCreateResult {
        val connection = projectRegistry.findById(arguments.projectId)
        val project = connection.project
        val name = arguments.name.normalizeName()
        val parent = arguments.parent?.let { project.findDiagramGroup(it) }
        // Checks the new name before the group is created.
        project.requireFreeTopLevelName(parent, name)

        // nameSupplier is invoked only on the parent branch. With no parent, the group is created
        // at the project level from the name alone.
        val group = parent?.createDiagramGroup(name, nameSupplier()) ?: project.createDiagramGroup(name)

        goOffline(connection)
        return DiagramFolderCreateResult(path = group.path())
    }

    companion object
}
