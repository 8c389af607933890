/*
 * Handles the diagram_folder_delete tool in two steps. map describes, for a confirmation, each
 * sub-folder, diagram and editor item the delete would remove. process performs the delete and
 * reports the same lists. Both resolve the project and folder from the arguments and gather
 * diagrams and sub-folders the same way, so the confirmation and the result name the same items
 * when the project does not change between the calls.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.folder.DiagramFolderDeleteArguments
import com.alravia.dbschema.ai.domain.tool.diagram.folder.DiagramFolderDeleteResult
import com.alravia.dbschema.schema.Diagram
import com.alravia.dbschema.schema.DiagramGroup

class DiagramFolderDeleteTool(
    private val projectRegistry: ProjectResolver,
) : AiToolHandler<DiagramFolderDeleteArguments, DiagramFolderDeleteResult>,
    Mapper<DiagramFolderDeleteArguments> {

    override val name = "diagram_folder_delete"

    override val description =
        "Deletes a diagram folder with its sub-folders, diagrams and their SQL scripts, queries " +
        "and data browses; the tables stay in the model."

    override val tags = setOf(ToolPermission.EditModelDeletes)

    override val area = ToolCategory.Diagrams

    /**
     * Only reads the project and marks nothing. For a folder holding one sub-folder and one
     * diagram with two editor items, removedWithDelete lists the sub-folder, then the diagram,
     * then its two items.
     */
    override fun map(arguments: DiagramFolderDeleteArguments): ConfirmationDetails {
        val project = projectRegistry.findById(arguments.projectId).project
        val target = project.findDiagramGroup(arguments.folder)
        val diagrams = target.collectDiagrams().filterIsInstance<Diagram>()

        return ConfirmationDetails(
            warnings      = listOf(
                "Deletes diagram folder \"${target.path()}\" with everything in it; the tables stay in the model."
            ),
            removedWithDelete = buildList {
                target.collectDiagramGroups().filterIsInstance<DiagramGroup>().forEach { add("folder \"${it.path()}\"") }
                diagrams.forEach {
                    add("diagram \"${it.diagramPath()}\"")
                    addAll(EditorLookup.describeItems(it))
                }
            },
        )
    }

    override fun process(arguments: DiagramFolderDeleteArguments): DiagramFolderDeleteResult {
        val connection = projectRegistry.findById(arguments.projectId)
        val target = connection.project.findDiagramGroup(arguments.folder)

        // Collected before anything is marked for deletion.
        val diagrams = target.collectDiagrams().filterIsInstance<Diagram>()
        val folders = target.collectDiagramGroups().filterIsInstance<DiagramGroup>()

        // The result is built before any markForDeletion call, so paths and item descriptions are
        // read from objects not yet marked. Each empty list becomes null.
        val result = DiagramFolderDeleteResult(
            path              = target.path(),
            folders           = folders.map { it.path() }.takeIf { it.isNotEmpty() },
            diagrams          = diagrams.map { it.diagramPath() }.takeIf { it.isNotEmpty() },
            deletedWithThem   = diagrams.flatMap { EditorLookup.describeItems(it) }.takeIf { it.isNotEmpty() },
        )

        // Diagrams are marked and refreshed first, then the sub-folders, then the target folder.
        // The project is refreshed once, after all of them are marked.
        diagrams.forEach {
            it.markForDeletion()
            it.refresh()
        }
        folders.forEach { it.markForDeletion() }

        target.markForDeletion()
        connection.project.refresh()
        // Diagrams are closed in the session only after the project refresh, and goOffline runs
        // last, once every item is marked.
        diagrams.forEach { connection.session.closeDiagram(it) }
        goOffline(connection)
        return result
    }

    companion object
}
