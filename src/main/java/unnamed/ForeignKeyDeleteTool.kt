/*
 * Deletes the foreign keys named in a tool call from one schema of an open project, first
 * resolving every item to a ForeignKey. map and process share resolveForeignKeys, so the
 * confirmation list and the actual deletion rest on the same lookups and checks. process resolves
 * everything before applyChanges runs, so a super-table link, a repeated key or any lookup that
 * throws stops the call before the project is touched.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyDeleteArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyDeleteItem
import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyDeleteResult
import com.alravia.dbschema.schema.ForeignKey
import java.util.Collections
import java.util.IdentityHashMap

class ForeignKeyDeleteTool(
    private val projectStore: ProjectResolver,
    private val session: FeatureLicense,
) : AiToolHandler<ForeignKeyDeleteArguments, ForeignKeyDeleteResult>, Mapper<ForeignKeyDeleteArguments> {
    override val name: String = "foreign_key_delete"
    override val description: String = "Deletes foreign keys."
    override val tags: Set<ToolPermission> = setOf(ToolPermission.EditModelDeletes)
    override val area: ToolCategory = ToolCategory.EditingTheModel

    override fun map(arguments: ForeignKeyDeleteArguments): ConfirmationDetails =
        ConfirmationDetails(removedWithDelete = resolveForeignKeys(arguments).map(::foreignKeyLabel))

    /**
     * The deleted labels and the note are taken from the resolved keys before applyChanges runs,
     * and goOffline is called on the same context afterwards.
     */
    override fun process(arguments: ForeignKeyDeleteArguments): ForeignKeyDeleteResult {
        val context = projectStore.findById(arguments.projectId)
        val fks = resolveForeignKeys(arguments)
        val deleted = fks.map(::foreignKeyLabel)
        val note = offlineNoticeForUnits(context, session, fks)
        forViews(fks).applyChanges(context.project)
        goOffline(context)
        return ForeignKeyDeleteResult(deleted = deleted, note = note)
    }

    private fun resolveForeignKeys(arguments: ForeignKeyDeleteArguments): List<ForeignKey> {
        requireDistinctItems("foreignKeys", arguments.foreignKeys, ForeignKeyDeleteToolCompanion::describeForeignKey)
        val schema = projectStore.findById(arguments.projectId).project.requireSchema(arguments.schema)
        // Identity-based set: a key counts as repeated only when two items resolve to the very
        // same ForeignKey object, whatever that class's equals does.
        val seen = Collections.newSetFromMap<ForeignKey>(IdentityHashMap())
        return arguments.foreignKeys.map { item ->
            schema.requireTable(item.table).requireForeignKey(item.foreignKey).also { fk ->
                if (isSuperTableLink(fk)) throw newToolError(
                    "Foreign key \"${item.foreignKey}\" is the relation to the table's super-table, " +
                        "which DbSchema draws again while the table has one; remove the super-table " +
                        "with table_update instead.",
                )
                // add returns false on the second sighting of one key object, so the whole call
                // fails instead of deleting that key once.
                if (!seen.add(fk)) {
                    throw newToolError("Foreign key \"${foreignKeyLabel(fk)}\" is named twice in this call; name it once.")
                }
            }
        }
    }

    companion object ForeignKeyDeleteToolCompanion {
        /** Formats an item as `foreign key "table.fk"`. */
        private fun describeForeignKey(item: ForeignKeyDeleteItem): String = "foreign key \"${item.table}.${item.foreignKey}\""
    }
}
