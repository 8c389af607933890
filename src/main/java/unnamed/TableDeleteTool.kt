package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableDeleteArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableDeleteResult

/**
 * Deletes tables with their columns, keys and indexes, and the foreign keys that point at them.
 */
class TableDeleteTool(private val registry: ProjectResolver, private val context: FeatureLicense) :
    AiToolHandler<TableDeleteArguments, TableDeleteResult>, Mapper<TableDeleteArguments> {

    override val name = "table_delete"
    override val description =
        "Deletes tables with their columns, keys and indexes, and the foreign keys that point at them."
    override val tags = setOf(ToolPermission.EditModelDeletes)
    override val area = ToolCategory.EditingTheModel

    companion object {}

    /**
     * The confirmation preview lists the same tables a real delete would remove.
     */
    override fun map(arguments: TableDeleteArguments): ConfirmationDetails = preview(arguments)

    override fun process(arguments: TableDeleteArguments): TableDeleteResult = delete(arguments)

    /** Deletes the named tables from the live model. */
    fun delete(arguments: TableDeleteArguments): TableDeleteResult {
        // Resolving throws when the project id is unknown.
        val data = registry.findById(arguments.projectId)
        val pending = resolveTables(arguments)
        // The offline notice is computed before changes so it reflects the model prior to
        // deletion.
        val note = offlineNoticeForUnits(data, context, pending.allUnits())
        // Edits are applied only after every name resolved, so one unknown table removes nothing.
        pending.applyChanges(data.project)
        // Going offline follows the change so the edit is recorded as offline.
        goOffline(data)
        return TableDeleteResult(removed = pending.kept, note = note)
    }

    fun preview(arguments: TableDeleteArguments): ConfirmationDetails =
        ConfirmationDetails(removedWithDelete = resolveTables(arguments).kept)

    /** The named tables, resolved in the schema from the live model. Fails when no table is named. */
    private fun resolveTables(arguments: TableDeleteArguments): PendingEdits {
        val schema = requireSchema(registry.findById(arguments.projectId).project, arguments.schema)
        // An empty list fails here instead of silently deleting nothing.
        if (arguments.tables.isEmpty()) {
            throw toolError("Name at least one table to delete in tables.")
        }
        // Duplicate names resolve to the same table and are collapsed, so each is removed once.
        val targets = arguments.tables.map { requireTable(schema, it) }.distinct()
        return forTables(targets)
    }
}
