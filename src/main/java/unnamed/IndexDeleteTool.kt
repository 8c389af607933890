/*
 * Handles the index_delete tool, which removes named indexes from tables of one schema in an open
 * project. Both map, which builds the confirmation shown before the delete, and process, which
 * performs it, start with collectTargets. collectTargets checks the request and resolves each
 * table and index into an IndexDeletePlan. process then computes an optional notice for the
 * touched tables, applies the change to the project, calls goOffline and reports what was deleted.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexDeleteArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexDeleteItem
import com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexDeleteResult
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.Index
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.Table

internal class IndexDeleteTool(private val projectRegistry: ProjectResolver, private val featureLicense: FeatureLicense) : AiToolHandler<IndexDeleteArguments, IndexDeleteResult>, Mapper<IndexDeleteArguments> {

    override val name: String = "index_delete"
    override val description: String = "Deletes indexes or keys."
    override val tags: Set<ToolPermission> = setOf(ToolPermission.EditModelDeletes)
    override val area: ToolCategory = ToolCategory.EditingTheModel

    /**
     * Nothing is changed here. Warnings hold one label per targeted index that still has dependent
     * foreign keys. removedWithDelete lists the index descriptions first, then the
     * expression-column labels.
     */
    override fun map(arguments: IndexDeleteArguments): ConfirmationDetails {
        val plan = collectTargets(arguments)
        val removedWithDelete = plan.indexDescriptions + plan.expressionLabels
        return ConfirmationDetails(
            warnings = plan.removableLabels,
            removedWithDelete = removedWithDelete
        )
    }

    override fun process(arguments: IndexDeleteArguments): IndexDeleteResult {
        val context: SyncContext = projectRegistry.findById(arguments.projectId)
        // The plan is resolved again here rather than taken from map, so it matches the project as
        // it stands when the delete runs.
        val plan = collectTargets(arguments)
        // The notice is computed from the touched tables before the change is applied and before
        // goOffline is called.
        val notice: String? = offlineNoticeForUnits(context, featureLicense, plan.tables)
        forViews(plan.indexes).applyChanges(context.project)
        goOffline(context)
        return IndexDeleteResult(
            deleted = plan.indexDescriptions,
            removedExpressionColumns = plan.expressionLabels.takeIf { it.isNotEmpty() },
            note = notice
        )
    }

    private fun collectTargets(arguments: IndexDeleteArguments): IndexDeletePlan {
        // Checks the raw request items for repeats before anything is resolved; the lambda formats
        // each item as index "table.index" for the message.
        requireDistinctItems("indexes", arguments.indexes) { item: IndexDeleteItem -> "index \"${item.table}.${item.index}\"" }
        val project: Project = projectRegistry.findById(arguments.projectId).project
        val schema: Schema = project.requireSchema(arguments.schema)
        // LinkedHashMap keeps tables in first-mention order, so the tables list and both label
        // lists follow the request order.
        val targetsByTable = LinkedHashMap<Table, MutableList<Index>>()
        val targeted = arguments.indexes.map { item: IndexDeleteItem ->
            val table: Table = schema.requireTable(item.table)
            val index: Index = table.requireIndex(item.index)
            val tableTargets = targetsByTable.getOrPut(table) { mutableListOf() }
            // This second check compares resolved Index objects within one table, not request
            // text, so two items that reach the same index are refused.
            if (index in tableTargets) {
                throw newToolError(
                    "Index \"${index.name}\" of table \"${table.name}\" is named twice in this " +
                            "call; name it once."
                )
            }
            tableTargets.add(index)
            index
        }
        val tables = targetsByTable.keys.toList()
        val indexDescriptions = targeted.map { index: Index -> index.describeIndex() }
        val expressionLabels = indexExpressionLabels(targetsByTable)
        val removableLabels = removableExpressionLabels(targetsByTable)
        return IndexDeletePlan(tables, targeted, indexDescriptions, expressionLabels, removableLabels)
    }

    /**
     * Each targeted index gets at most one label. findDependentForeignKeys receives the table's
     * full targeted list, takeIf turns an empty result into null, and mapNotNull drops it.
     */
    private fun removableExpressionLabels(targetsByTable: Map<Table, List<Index>>): List<String> =
        targetsByTable.flatMap { (table, targetedInTable) ->
            targetedInTable.mapNotNull { index ->
                table.findDependentForeignKeys(index, targetedInTable)
                    .takeIf { it.isNotEmpty() }?.let { describeDependentKeys(index, it) }
            }
        }

    /**
     * Each column that findOrphanedColumns returns for a table's targeted indexes becomes a label,
     * for example index expression expr_1 for a column named expr_1.
     */
    private fun indexExpressionLabels(targetsByTable: Map<Table, List<Index>>): List<String> =
        targetsByTable.flatMap { (table, targetedInTable) ->
            table.findOrphanedColumns(targetedInTable).map { column: Column -> "index expression ${column.name}" }
        }

    companion object
}

/**
 * The resolved targets of one index_delete call: the tables touched, the indexes in request order,
 * and the labels shown before and after the delete.
 */
private class IndexDeletePlan(
    val tables: List<Table>,
    val indexes: List<Index>,
    val indexDescriptions: List<String>,
    val expressionLabels: List<String>,
    val removableLabels: List<String>,
)
