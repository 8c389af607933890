/*
 * Serves the query_builder_create tool by looking up a project connection from the argument's
 * project id and finding the named diagram and tables in that project. It then requires the Query
 * Builder licence feature, adds a query over those tables to the diagram's entry, and answers with
 * the diagram path and the query's name. The process method and run do the same work.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.editor.table.QueryBuilderCreateArguments
import com.alravia.dbschema.ai.domain.tool.editor.table.QueryBuilderCreateResult

public class QueryBuilderCreateTool(
    private val connectionProvider: ProjectResolver,
    private val permissionCheck: FeatureLicense,
) : AiToolHandler<QueryBuilderCreateArguments, QueryBuilderCreateResult> {
    override val name: String = "query_builder_create"
    override val description: String =
        "Adds a query on the tables, joined along their relations, to a diagram and opens it in the Query " +
        "Builder; nothing runs until the user runs it."
    override val tags: Set<ToolPermission> = setOf(ToolPermission.EditModel)
    override val area: ToolCategory = ToolCategory.Editors

    override fun process(arguments: QueryBuilderCreateArguments): QueryBuilderCreateResult =
        run(arguments)

    /**
     * The look-ups come first, so any error thrown while resolving the project, diagram or tables
     * surfaces before the licence check is reached.
     */
    public fun run(arguments: QueryBuilderCreateArguments): QueryBuilderCreateResult {
        val connection = connectionProvider.findById(arguments.projectId)
        val diagram = findDiagram(connection.project, arguments.diagram)
        val tables = resolveTables(connection.project, arguments.tables)

        permissionCheck.requireFeature(DiagramEntry2::class.java, "newQuery", "The Query Builder")

        val query = connection.session.diagramEntry(diagram).buildQuery(tables, true)
        goOffline(connection)
        return QueryBuilderCreateResult(diagram = diagram.diagramPath(), name = query.name)
    }

    public companion object QueryBuilderCreateToolCompanion
}
