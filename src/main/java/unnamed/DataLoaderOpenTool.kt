/*
 * Exposes a tool that takes a project id, schema and table name. It resolves the project, checks
 * the dataLoader feature, and finds the table. It then sends a DialogOpenedResult to the observer
 * and passes the project's session and the table to onOpened. processWith only delegates to open.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.dialog.DataLoaderOpenArguments
import com.alravia.dbschema.ai.domain.tool.project.dialog.DialogOpenedResult
import com.alravia.dbschema.schema.Table

class DataLoaderOpenTool(
    private val projects: ProjectResolver,
    private val features: FeatureLicense,
    private val onOpened: (Workspace, Table) -> Unit,
) : ProcessingToolDefinition<DataLoaderOpenArguments, DialogOpenedResult> {

    override val name: String = "data_loader_open"
    override val description: String =
        "Opens DbSchema's data loader on a table, where the user picks a CSV, XML or " +
            "Excel file and imports its rows into the database."
    override val tags: Set<ToolPermission> = setOf(ToolPermission.OpenUi)
    override val area: ToolCategory = ToolCategory.Project

    fun open(arguments: DataLoaderOpenArguments, onResult: Observer): DialogOpenedResult {
        val ctx = projects.findById(arguments.projectId)
        features.requireFeature(Workspace::class.java, "dataLoader", "The data loader")
        val table = requireTable(
            requireSchema(ctx.project, arguments.schema),
            arguments.table,
        )
        // The result names the dialog that opens; note is left at its default.
        val result = DialogOpenedResult(opened = "Data Importer")
        // The observer gets the result before onOpened runs, so reordering these lines changes
        // what listeners see first.
        onResult.onNext(result)
        onOpened(ctx.session, table)
        return result
    }

    override fun processWith(arguments: DataLoaderOpenArguments, onResult: Observer): DialogOpenedResult {
        return open(arguments, onResult)
    }

    companion object
}
