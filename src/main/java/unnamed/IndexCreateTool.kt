/*
 * Adds primary keys, unique keys and indexes to tables of one schema as a single batch. `process`
 * first rejects duplicate items. It then validates the whole batch by creating each planned index
 * and removing it again, and builds the change notice from the tables involved. Only after that
 * does it build the indexes for real. Each build runs against a snapshot of its table taken just
 * before it. If any build fails, new indexes are marked for deletion, column mandatory flags are
 * restored, and the project is refreshed before the error is rethrown.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.CreatedIndex
import com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexCreateArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexCreateItem
import com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexCreateResult
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.Index
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.Table
import java.util.Collections
import java.util.IdentityHashMap

/**
 * Creates indexes.
 */
internal class IndexCreateTool(
    private val projectRegistry: ProjectResolver,
    private val actionTracker: FeatureLicense,
) : AiToolHandler<IndexCreateArguments, IndexCreateResult> {

    override val name: String = "index_create"

    override val description: String = "Creates primary keys, unique keys, unique indexes or normal indexes, across tables; a primary key makes its columns mandatory."

    override val tags: Set<ToolPermission> = setOf(ToolPermission.EditModel)

    override val area: ToolCategory = ToolCategory.EditingTheModel

    /** Creates the requested indexes and reports them with the change notice. */
    override fun process(arguments: IndexCreateArguments): IndexCreateResult {
        // Duplicates are reported by index name when one is given, otherwise by position, for
        // example "item 2" for the third entry.
        requireDistinctItems("indexes", arguments.indexes.withIndex().toList()) { item ->
            item.value.index.name?.let { "index \"$it\"" } ?: "item ${item.index}"
        }
        val project = projectRegistry.findById(arguments.projectId)
        val schema = requireSchema(project.project, arguments.schema)
        // Runs before the notice or any real build, so a bad item throws here while the model is
        // still unchanged.
        val plans = schema.createPlannedIndexes(arguments.indexes)
        val touchedTables = plans.map { it.table }
        // The notice is computed before the model is modified, while `goOffline` runs only after
        // every build succeeded.
        val notice = offlineNoticeForUnits(project, actionTracker, touchedTables)
        val builtIndexes = buildIndexes(project, plans)
        goOffline(project)
        val createdIndexes = builtIndexes.map { entry ->
            CreatedIndex(
                table = entry.index.entity.name,
                name = entry.index.name,
                madeMandatory = entry.columns.map { it.toString() }.ifEmpty { null },
            )
        }
        return IndexCreateResult(indexes = createdIndexes, note = notice)
    }

    /**
     * Builds all indexes, each with a snapshot of its table to roll back to; on failure refreshes the
     * project and rethrows.
     */
    private fun buildIndexes(project: SyncContext, plans: List<IndexBuilder>): List<IndexWithColumns> {
        val built = mutableListOf<IndexWithColumns>()
        try {
            // The snapshot for a plan is taken immediately before that plan builds, so its restore
            // function compares against the table as it stood at that moment.
            invokeWithRollback(plans) { plan -> runWithRollback(snapshotTable(plan.table)) { built += plan.build() } }
        } catch (e: Exception) {
            // Refreshes on any exception, including one already handled by the rollbacks, then
            // rethrows it unchanged.
            project.project.refresh()
            throw e
        }
        return built
    }

    /**
     * Validates the items by creating their indexes and removing them again, so a bad batch fails
     * before the model is changed.
     */
    private fun Schema.createPlannedIndexes(items: List<IndexCreateItem>): List<IndexBuilder> {
        val created = mutableListOf<Index>()
        return try {
            items.map { item ->
                val plan = resolveIndex(requireTable(this, item.table), item.index)
                created += plan.createIndex()
                plan
            }
        } finally {
            // Runs on success and on failure alike, removing every trial index created so far from
            // its owning table.
            created.forEach { it.entity.indexes.remove(it) }
        }
    }

    /** Records the table's indexes and column mandatory flags; the returned function restores them. */
    private fun snapshotTable(table: Table): () -> Unit {
        // Identity-based, so an index counts as existing only if it is the same object, regardless
        // of how its `equals` behaves.
        val indexesBefore: MutableSet<Index> = Collections.newSetFromMap(IdentityHashMap())
        indexesBefore.addAll(table.indexes)
        val mandatoryBefore = table.columns.associateWithTo(IdentityHashMap<Column, Boolean>()) { it.isMandatory }
        return {
            for (index in table.indexes) {
                if (index !in indexesBefore) {
                    // New indexes are marked for deletion rather than removed from the collection
                    // being iterated.
                    index.markForDeletion()
                }
            }
            for ((column, mandatory) in mandatoryBefore) {
                if (column.isMandatory != mandatory) {
                    column.isMandatory = mandatory
                    // Fires a modification event only for columns whose flag actually changed
                    // back.
                    TreeUnitHelper.fireModified(column)
                }
            }
        }
    }

    companion object
}
