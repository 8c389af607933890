/*
 * Renames table columns in one call. All requested columns are resolved and every new name is
 * checked before any rename runs. resolveColumns first fills an identity set with every column of
 * the call. planRename then tests each new name against the untouched columns and against the
 * plans already built, so names freed in this call can be reused, for example in a swap.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnRenameArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnRenameItem
import com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnRenameResult
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.Table
import java.util.Collections
import java.util.IdentityHashMap

class ColumnRenameTool(private val projectLookup: ProjectResolver, private val sqlGenerator: FeatureLicense, ) : AiToolHandler<ColumnRenameArguments, ColumnRenameResult> {

    companion object {}

    override val name = "column_rename"
    override val description = "Renames columns; columns may swap names, and the columns that reference them keep their names."
    override val tags = setOf(ToolPermission.EditModel)
    override val area = ToolCategory.EditingTheModel

    override fun process(arg: ColumnRenameArguments): ColumnRenameResult {
        requireDistinctItems("renames", arg.renames) { "column \"${it.table}.${it.column}\"" }
        val session = projectLookup.findById(arg.projectId)
        val schema = requireSchema(session.project, arg.schema)
        val plans = resolveColumns(schema, arg.renames)
        val columns = plans.map { it.column }
        val notice = offlineNoticeForUnits(session, sqlGenerator, columns)
        // Renames start only here, after every plan has passed its checks, so a rejected item
        // leaves all columns as they were. renameUndoAction is evaluated before its rename runs.
        invokeWithRollback(plans) { plan ->
            runWithRollback(renameUndoAction(plan.column)) { plan.column.rename(plan.newName) }
        }
        goOffline(session)
        // Names are read after renaming, so the result lists each column as table.newName.
        return ColumnRenameResult(columns = columns.map { "${it.entity.name}.${it.name}" }, note = notice)
    }

    private fun resolveColumns(schema: Schema, items: List<ColumnRenameItem>): List<ColumnRenamePlan> {
        // identity-based, so the same column object is caught however it was named
        val seen: MutableSet<Column> = Collections.newSetFromMap(IdentityHashMap<Column, Boolean>())
        // Every item is resolved before any is planned, so the set already holds all columns of
        // the call when the first name is checked.
        val columns = items.map { item ->
            val column = requireColumn(requireTable(schema, item.table), item.column)
            if (!seen.add(column)) {
                throw ToolErrors.invalidInput("Column \"${column.name}\" of table \"${column.entity.name}\" is renamed twice in this call; rename it once.")
            }
            column
        }
        val plans = ArrayList<ColumnRenamePlan>()
        // Swap example: for a→b and b→a in one table, seen holds both columns. Neither rename
        // finds a clash among the untouched columns, and the two planned names differ, so both
        // pass.
        for ((item, column) in items.zip(columns)) {
            plans.add(planRename(item, column, seen, plans))
        }
        return plans
    }

    private fun planRename(item: ColumnRenameItem, column: Column, renamed: Set<Column>, plans: List<ColumnRenamePlan>): ColumnRenamePlan {
        val table = column.entity!! as Table
        val newName = normalizeColumnName(table, item.name)
        // This comparison is case-sensitive, and the column itself is in renamed, so a change of
        // letter case alone passes both this and the clash check.
        if (newName == column.name) {
            throw ToolErrors.invalidInput("Column \"${item.column}\" of table \"${table.name}\" is already named \"$newName\".")
        }
        // columns that are renamed in this call free their names, which allows swaps
        val clash = table.columns.firstOrNull { !renamed.contains(it) && it.name.equals(newName, ignoreCase = true) }
        if (clash != null) {
            throw ToolErrors.invalidInput("Table \"${table.name}\" already has a column named \"$newName\".")
        }
        // plans holds only earlier items, so a→c followed by b→C in the same table fails on the
        // second item, since names are compared ignoring case.
        if (plans.any { it.column.entity === table && it.newName.equals(newName, ignoreCase = true) }) {
            throw ToolErrors.invalidInput("Two renames give the name \"$newName\" in table \"${table.name}\"; give each column its own name.")
        }
        return ColumnRenamePlan(column, newName)
    }
}
