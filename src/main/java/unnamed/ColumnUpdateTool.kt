/*
 * Applies a batch of column edits in two passes. The plan pass resolves every item and checks it
 * before anything is modified: it rejects repeated columns, items whose column an earlier item's
 * cascade reaches, and empty items without cascade, and it prepares each change. The apply pass
 * snapshots each item's column (with cascade, also its referencing columns), applies the item with
 * rollback and collects ColumnPlan outcomes, which result turns into the response. Columns are
 * tracked by identity, and the plan's touched columns feed the notice computed before editing.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnUpdateArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnUpdateResult
import com.alravia.dbschema.ai.domain.tool.model.edit.column.UpdatedColumn
import com.alravia.dbschema.ai.domain.tool.model.edit.rule.ColumnChanges
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.DataType
import com.alravia.dbschema.schema.Schema
import java.util.Collections
import java.util.IdentityHashMap

/**
 * Editing tool. Changes the type, mandatory flag, default, comment and other properties of columns.
 * With cascade, the foreign key columns that reference each changed column take its type, length
 * and decimal. All items of one call run as one batch of undoable edits.
 */
class ColumnUpdateTool(
    private val schemas: ProjectResolver,
    private val editor: FeatureLicense,
) : AiToolHandler<ColumnUpdateArguments, ColumnUpdateResult> {

    override val name = "column_update"

    override val description =
        "Changes columns' type, mandatory flag, default, comment and other properties. With cascade, the foreign key columns that reference each one get its type, length and decimal."

    override val tags = setOf(ToolPermission.EditModel)

    override val area: ToolCategory = ToolCategory.EditingTheModel

    override val isReadOnly = false

    /**
     * Planning and validation finish before the notice and the edits, so a rejected item leaves
     * the model unchanged.
     */
    override fun process(arguments: ColumnUpdateArguments): ColumnUpdateResult {
        requireDistinctItems("columns", arguments.columns) { "column \"${it.table}.${it.column}\"" }
        val project = schemas.findById(arguments.projectId)
        val plan = plan(requireSchema(project.project, arguments.schema), arguments)
        val notice = offlineNoticeForUnits(project, editor, plan.touchedColumns)
        val results = apply(plan.plans, arguments.cascade)
        goOffline(project)
        return result(results, notice)
    }

    /** Resolves and checks every item before anything is edited. */
    private fun plan(schema: Schema, arguments: ColumnUpdateArguments): UpdatePlan {
        // These are identity sets and maps, so two distinct Column objects that compare equal are
        // still kept apart.
        val seen: MutableSet<Column> = Collections.newSetFromMap(IdentityHashMap<Column, Boolean>())
        val cascadedFrom: MutableMap<Column, Column> = IdentityHashMap()
        val plans = mutableListOf<ColumnChangeItem>()
        val touchedColumns = mutableListOf<Column>()
        for (item in arguments.columns) {
            val column = requireColumn(requireTable(schema, item.table), item.column)
            if (!seen.add(column)) {
                throw ToolErrors.invalidArgument(
                    "Column \"${ForeignKeyColumns.describeColumn(column)}\" is in two items of this call; give its changes in one."
                )
            }
            // cascadedFrom only holds columns reached by earlier items, so the order of items
            // matters. For example, item A and then item B, where B references A, fails here. B
            // and then A passes.
            val cascadingColumn = cascadedFrom[column]
            if (cascadingColumn != null) {
                throw ToolErrors.invalidArgument(
                    "Column \"${ForeignKeyColumns.describeColumn(column)}\" is reached by the cascade of the earlier item of column \"" +
                        "${ForeignKeyColumns.describeColumn(cascadingColumn)}\"; give it before that item, or in another call."
                )
            }
            // An item whose changes equal the default ColumnChanges is accepted only with cascade,
            // where it still pushes the column's size to its referencing columns.
            if (item.changes == ColumnChanges() && !arguments.cascade) {
                throw ToolErrors.invalidArgument(
                    "The item of column \"${ForeignKeyColumns.describeColumn(column)}\" changes nothing: give changes, or cascade to the referencing columns."
                )
            }
            val change = applyColumnChanges(column, item.changes)
            touchedColumns += column
            if (arguments.cascade) {
                // check runs here on the prepared change, which is not yet applied, so referencing
                // columns that differ from the new size are also counted as touched.
                touchedColumns += check(column, change).mismatched
                for (referencing in ForeignKeyColumns.referencingColumns(column)) {
                    // putIfAbsent keeps the first item whose cascade reaches a column, so the
                    // error message names that item.
                    cascadedFrom.putIfAbsent(referencing, column)
                }
            }
            plans += ColumnChangeItem(column, change)
        }
        return UpdatePlan(plans, touchedColumns)
    }

    /** Runs every item as an undoable edit that restores the column and its referencing columns. */
    private fun apply(plans: List<ColumnChangeItem>, cascade: Boolean): List<ColumnPlan> {
        val results = mutableListOf<ColumnPlan>()
        invokeWithRollback(plans) { item ->
            val columns = if (cascade) {
                listOf(item.column) + ForeignKeyColumns.referencingColumns(item.column)
            } else {
                listOf(item.column)
            }
            // The snapshots are taken before applyItem changes anything, and the restores returned
            // by captureColumnState are what the rollback runs.
            val restores = columns.map { captureColumnState(it) }
            runWithRollback({ restores.forEach { it() } }, { results.add(applyItem(item, cascade)) })
        }
        return results
    }

    /**
     * Empty cascaded and warning lists become null in the response.
     */
    private fun result(plans: List<ColumnPlan>, notice: String?): ColumnUpdateResult =
        ColumnUpdateResult(
            columns = plans.map { plan ->
                UpdatedColumn(
                    plan.column.entity.name,
                    summarizeColumn(plan.column),
                    plan.cascaded.map { ForeignKeyColumns.describeColumn(it) }.ifEmpty { null },
                    plan.warnings.ifEmpty { null },
                )
            },
            note = notice,
        )

    private fun applyItem(item: ColumnChangeItem, cascade: Boolean): ColumnPlan {
        val column = item.column
        val change = item.change
        // check must run before copyToColumn, since it compares the change with the column's
        // current size; after the copy it would compare the column with its own new values.
        val check = check(column, change)
        copyToColumn(change, column)
        TreeUnitHelper.fireModified(column)
        // Only the mismatched referencing columns are passed, so the cascaded list can hold only
        // columns that differed from the new size.
        val cascaded = if (cascade) cascade(column, check.mismatched) else emptyList()
        // Without cascade, a warning is added only when the size really changes and at least one
        // referencing column does not already match it.
        val warnings = if (!cascade && check.changed && check.mismatched.isNotEmpty()) {
            val names = check.mismatched.joinToString { ForeignKeyColumns.describeColumn(it) }
            change.warnings + "The columns that reference this one keep their own type: $names; cascade changes them."
        } else {
            change.warnings
        }
        return ColumnPlan(column, cascaded, warnings)
    }

    private fun check(column: Column, change: CheckedColumn): ChangeCheck {
        // A decimal without a length gets length 0.
        val length = if (change.decimal != DataType.undefinedSize && change.length == DataType.undefinedSize) 0 else change.length
        // Types are compared by reference. Example: decimal 2 with an undefined length is checked
        // as length 0, decimal 2, so a column of length 10, decimal 2 counts as changed.
        val changed = change.type !== column.dataType || length != column.length || change.decimal != column.decimal
        val mismatched = ForeignKeyColumns.referencingColumns(column).filter {
            !(it.dataType === change.type && it.length == length && it.decimal == change.decimal)
        }
        return ChangeCheck(changed, mismatched)
    }

    /** Cascades the column's size and returns the referencing columns whose size really changed. */
    private fun cascade(column: Column, referencing: List<Column>): List<Column> {
        // Sizes are snapshotted by list index, so only the referencing columns whose size actually
        // moved are reported and marked modified.
        val before = referencing.map { ColumnSize.fromColumn(it) }
        // This runs after copyToColumn, so the column's own fields already hold the new type,
        // length and decimal.
        column.updateCascade(false, column.name, column.name, column.dataType, column.length, column.decimal)
        val changed = referencing.filterIndexed { index, referencingColumn ->
            ColumnSize.fromColumn(referencingColumn) != before[index]
        }
        for (changedColumn in changed) {
            TreeUnitHelper.fireModified(changedColumn)
        }
        return changed
    }

    companion object
}
