package unnamed

import com.alravia.dbschema.ai.domain.tool.editor.table.DataGeneratorOpenArguments
import com.alravia.dbschema.ai.domain.tool.editor.table.DataGeneratorOpenResult
import com.alravia.dbschema.schema.Table

/**
 * Opens the data generator for tables. The result is reported before the
 * generator opens; running it is left to the user, and nothing of what it
 * writes comes back to the AI.
 */
class DataGeneratorOpenTool(
    private val projects: ProjectResolver,
    private val usageTracker: FeatureLicense,
    private val opener: (Workspace, List<Table>) -> Unit,
) : ProcessingToolDefinition<
        DataGeneratorOpenArguments,
        DataGeneratorOpenResult,
    > {

    override val name: String = "data_generator_open"

    override val description: String =
        "Opens the data generator, which fills tables with generated rows, on the tables; the user runs it, and the AI learns nothing of what it writes."

    override val tags: Set<ToolPermission> = setOf(ToolPermission.OpenUi)

    override val area: ToolCategory = ToolCategory.Editors

    override fun processWith(
        arguments: DataGeneratorOpenArguments,
        observer: Observer,
    ): DataGeneratorOpenResult {
        val context = projects.findById(arguments.projectId)
        val tables = resolveTables(context.project, arguments.tables)
        // Checked after the tables resolve, so an unknown table is reported first.
        usageTracker.requireFeature(
            Workspace::class.java,
            "dataGenerator",
            "The data generator",
        )

        // The note is sent to the observer before the generator opens, so the caller gets the
        // result even while the opener still holds the user interface.
        val ready = DataGeneratorOpenResult()
        observer.onNext(ready)

        // The opener gets the resolved, duplicate-free tables; whatever it does afterwards never
        // reaches the returned result.
        opener(context.session, tables)
        return ready
    }

    companion object
}
