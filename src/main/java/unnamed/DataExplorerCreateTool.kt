package unnamed

import com.alravia.dbschema.ai.domain.tool.editor.table.DataExplorerCreateArguments
import com.alravia.dbschema.ai.domain.tool.editor.table.DataExplorerCreateResult

/**
 * Adds a data browse on a table to a diagram and opens that browse in the
 * Data Explorer. The rows never reach the AI: the model gets only the
 * diagram and the name of the new browse.
 */
class DataExplorerCreateTool(
    private val projects: ProjectResolver,
    private val usageTracker: FeatureLicense,
) : AiToolHandler<DataExplorerCreateArguments, DataExplorerCreateResult> {

    override val name: String = "data_explorer_create"

    override val description: String =
        "Adds a data browse on the table to a diagram and opens it in the Data Explorer, which loads the rows for the user; the rows never reach the AI."

    override val tags: Set<ToolPermission> = setOf(ToolPermission.EditModel)

    override val area: ToolCategory = ToolCategory.Editors

    override fun process(arguments: DataExplorerCreateArguments): DataExplorerCreateResult {
        val context = projects.findById(arguments.projectId)
        val project = context.project
        val diagram = findDiagram(project, arguments.diagram)
        val table = requireTable(requireSchema(project, arguments.schema), arguments.table)
        // The license check comes after the project, diagram, schema and table are resolved, so a
        // bad name is reported before a missing feature.
        usageTracker.requireFeature(
            DiagramEntry2::class.java,
            "newBrowse",
            "The Data Explorer",
        )

        // Nothing is changed until every lookup and the license check have passed; a failure above
        // leaves the diagram untouched.
        val session = context.session.openDiagram(diagram)
        val browse = session.addBrowse(listOf(table), selectStatement = true)
        // Runs after the browse is added, so the offline switch follows the edit it concerns.
        goOffline(context)
        return DataExplorerCreateResult(
            diagram = diagram.diagramPath(),
            name = browse.name,
        )
    }

    companion object
}
