package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableRenameArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableRenameItem
import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableRenameResult
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.Table
import java.util.Collections
import java.util.IdentityHashMap

/**
 * A **swap** (`a -> b` and `b -> a`) is allowed: every new name is planned first, then
 * applied.
 *
 * The tool throws [newToolError] for every problem with the input; `execute` returns the
 * result, never an error string.
 *
 * Guards: a table renamed twice in one call, a rename to the table's current name, a name
 * already taken by a table this call does not rename, and two renames giving the same name.
 */
internal class TableRenameTool(
    private val schemaProvider: ProjectResolver,
    private val toolContext: FeatureLicense
) : AiToolHandler<TableRenameArguments, TableRenameResult> {

    override val name: String = "table_rename"
    override val description: String = "Renames tables; tables may swap names."
    override val tags: Set<ToolPermission> = setOf(ToolPermission.EditModel)
    override val area: ToolCategory = ToolCategory.EditingTheModel

    override fun process(arguments: TableRenameArguments): TableRenameResult {
        // Duplicate items are rejected before any schema lookup, named by their quoted table.
        requireDistinctItems("renames", arguments.renames) { quoteName(it) }

        val context = schemaProvider.findById(arguments.projectId)
        val schema = requireSchema(context.project, arguments.schema)
        val plans = resolveTables(schema, arguments.renames)

        val affectedUnits = plans.map { it.table }
        // The notice is built before any rename, while the tables still carry their old names.
        val offlineWarning = offlineNoticeForUnits(context, toolContext, affectedUnits)

        // Applies every plan as an action that can be undone, so a failure can roll back the
        // renames already made.
        invokeWithRollback(plans) { plan -> toAction(plan) }
        goOffline(context)
        // Names are read after renaming, so the result lists the new names in input order.
        return TableRenameResult(tables = affectedUnits.map { it.name }, note = offlineWarning)
    }

    /** Resolves every target and proposed name up front, so a swap stays consistent. */
    private fun resolveTables(schema: Schema, items: List<TableRenameItem>): List<RenamePlan> {
        // Identity, not equality.
        val targetedTables = Collections.newSetFromMap(IdentityHashMap<Table, Boolean>())
        // Every target is found first, so an unknown or repeated table fails before any plan
        // exists.
        val targets = items.map { item ->
            val table = requireTable(schema, item.table)
            if (!targetedTables.add(table)) {
                throw newToolError("Table \"${table.name}\" is renamed twice in this call; rename it once.")
            }
            table
        }

        val plans = ArrayList<RenamePlan>()
        // Plans are built one by one, each checked against those before it for a clashing name.
        for ((item, table) in items.zip(targets)) {
            plans.add(planRename(schema, item, table, targetedTables, plans))
        }
        return plans
    }

    /** Plans one rename, clearing it of a self, colliding, or duplicate name. */
    private fun planRename(
        schema: Schema,
        item: TableRenameItem,
        table: Table,
        targetedTables: Set<Table>,
        alreadyPlanned: List<RenamePlan>
    ): RenamePlan {
        // The name is normalized before any comparison, so every check sees the stored form.
        val newName = normalizeTableName(schema, item.name, kind = "name")

        // This check is exact, while the collision checks below ignore case.
        if (newName == table.name) {
            throw newToolError("Table \"${item.table}\" is already named \"$newName\".")
        }
        // The name of a table this call is itself renaming is exempt, so a swap stays legal.
        val collision = schema.tables.firstOrNull { it !in targetedTables && it.name.equals(newName, ignoreCase = true) }
        // A table taken by another rename in this call is skipped, so "a -> b" with "b -> a"
        // passes.
        if (collision != null) {
            throw newToolError("Schema \"${schema.getNameWithCatalog()}\" already has a table named \"$newName\".")
        }
        // Catches two renames giving the same name regardless of case, e.g. "Orders" and "ORDERS".
        if (alreadyPlanned.any { it.newName.equals(newName, ignoreCase = true) }) {
            throw newToolError("Two renames give the name \"$newName\"; give each table its own name.")
        }
        return RenamePlan(table, newName)
    }

    private fun quoteName(item: TableRenameItem): String = "\"${item.table}\""

    private fun applyRename(plan: RenamePlan) {
        // Only called from the action built in toAction, once all plans are checked.
        plan.table.rename(plan.newName)
    }

    private fun toAction(plan: RenamePlan) =
        runWithRollback(renameUndoAction(plan.table)) { applyRename(plan) }
}
