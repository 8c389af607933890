package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnDeleteArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnDeleteResult

/**
 * Deletes columns, with the foreign keys that use them and the indexes
 * left without a column.
 */
class ColumnDeleteTool(
    private val projectRegistry: ProjectResolver,
    private val toolContext: FeatureLicense,
) : AiToolHandler<ColumnDeleteArguments, ColumnDeleteResult>,
    Mapper<ColumnDeleteArguments> {

    override val name = "column_delete"

    override val description = "Deletes columns, with the foreign keys that use them and the indexes left without a column."

    override val tags = setOf(ToolPermission.EditModelDeletes)

    override val area = ToolCategory.EditingTheModel

    /** Deletes columns, with the foreign keys that use them and the indexes left without a column. */
    override fun process( arguments: ColumnDeleteArguments): ColumnDeleteResult {
        val c = projectRegistry.findById(arguments.projectId)
        // The same resolution as map is used, so the confirmed deletions match what is applied.
        val lm = resolveDeleteTargets(arguments)
        // The notice is computed before applying, over every unit the deletion touches, not only
        // the table.
        val note = offlineNoticeForUnits(c, toolContext, lm.allUnits())
        lm.applyChanges(c.project)
        goOffline(c)
        // Only lm.kept is reported, the same list shown in the confirmation.
        return ColumnDeleteResult(removed = lm.kept, note = note )
    }

    /** Builds the confirmation details from the same targets that
     *  process would delete, without deleting anything.
     */
    override fun map( arguments: ColumnDeleteArguments): ConfirmationDetails {
        // No change is applied here; this only resolves targets for display.
        val resolved = resolveDeleteTargets(arguments)
        return ConfirmationDetails(
            removedWithDelete = resolved.kept,
        )
    }

    /** Resolves the named columns of the table and what their deletion
     *  takes with them; used both for the confirmation and the change.
     */
    private fun resolveDeleteTargets(arguments: ColumnDeleteArguments): PendingEdits {
        val table = projectRegistry.findById(arguments.projectId)
            .project
            .requireSchema(arguments.schema)
            .requireTable(arguments.table)
        // An empty list is rejected before any lookup of the columns.
        if (arguments.columns.isEmpty()) {
            throw newToolError("Name at least one column to delete in columns.")
        }
        // requireColumn rejects an unknown name; distinct drops duplicates, so naming a column
        // twice deletes it once.
        val columns = arguments.columns.map { table.requireColumn(it) }.distinct()
        return forTableSubset(table, columns)
    }

    companion object

}
