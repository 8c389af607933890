/*
 * Builds the diagram_list answer by resolving the project from its id and gathering the diagrams
 * its session holds in open tabs into a set. It then maps each folder from listAllDiagramGroups to
 * an entry with its path and its Diagram children, each given its name, its depicts count and
 * whether it is in that set.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramEntry
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramFolderEntry
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramListArguments
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramListResult
import com.alravia.dbschema.schema.Diagram

/**
 * Lists a project's diagram folders with their diagrams.
 */
internal class DiagramListTool(private val registry: ProjectResolver) : AiToolHandler<DiagramListArguments, DiagramListResult> {
    override val name = "diagram_list"
    override val description = "Lists the diagram folders by path, empty ones included, each with its diagrams: name, number of tables, and whether its tab is open."
    override val tags = setOf(ToolPermission.ReadModel)
    override val area = ToolCategory.Diagrams

    override fun process(arguments: DiagramListArguments): DiagramListResult {
        val opened = registry.findById(arguments.projectId)
        // Built once as a set, so each diagram's open check below is a lookup rather than a scan
        // of the session list.
        val open = opened.session.diagrams.map { it.diagram }.toSet()
        val folders =
            listAllDiagramGroups(opened.project).map { folder ->
                DiagramFolderEntry(
                    path = folder.path(),
                    diagrams = folder.getChildrenDiagramsOrGroups()
                        .filterIsInstance<Diagram>()
                        .map { DiagramEntry(name = it.name, tables = it.depicts.size, open = it in open) },
                )
            }
        return DiagramListResult(folders = folders)
    }

    companion object
}
