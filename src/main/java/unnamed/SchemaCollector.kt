/*
 * Runs the configured rule settings over a schema and everything under it, and gathers the
 * messages the rules return. collectSchema checks the schema, then each table with its columns,
 * foreign keys, indexes and constraints, all through checkUnit. The collected list and checkCount
 * are never reset, so a second collectSchema call on the same instance adds to the earlier
 * results.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.schema.ForeignKey
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.Table

internal class SchemaCollector(private val checks: List<RuleSetting>, private val skipVirtual: Boolean) {

    private val collected = ArrayList<CheckIssue>()
    /**
     * Counts every rule run, including runs that pass; two settings matching columns over three
     * columns add six.
     */
    private var checkCount = 0

    fun collectSchema(schema: Schema): SchemaResult {
        // The schema has no owning table, so only its own flags decide whether it is skipped.
        checkUnit(schema, null)
        for (table in schema.tables) {
            collectTable(table)
        }
        return SchemaResult(schema, collected, checkCount)
    }

    private fun collectTable(table: Table) {
        checkUnit(table, table)
        for (column in table.columns) {
            checkUnit(column, table)
        }
        for (foreignKey in table.foreignKeys) {
            checkUnit(foreignKey, table)
        }
        for (index in table.indexes) {
            checkUnit(index, table)
        }
        for (constraint in table.constraints) {
            checkUnit(constraint, table)
        }
    }

    private fun checkUnit(unit: AbstractUnit, table: AbstractTable?) {
        if (shouldSkip(unit, table)) return
        for (setting in this.checks) {
            if (!setting.rule.type.isInstance(unit)) continue
            // Units for which CheckTags.hasCheck reports this rule are passed over and not
            // counted.
            if (CheckTags.hasCheck(setting.rule, unit)) continue
            checkCount++
            val s = setting.rule.checkUnit(unit)
            // A null message means the rule passed.
            if (s == null) continue
            collected.add(
                CheckIssue(
                    source = setting.rule,
                    unit = unit, severity = setting.severity,
                    message = s, detail = setting.rule.getDisplayName()
                )
            )
        }
    }

    private fun shouldSkip(unit: AbstractUnit, table: AbstractTable?): Boolean {
        if (unit.isMarkedForDeletion || (table?.isMarkedForDeletion ?: false)) return true
        if (skipVirtual && (unit.isVirtual || (table?.isVirtual ?: false))) return true
        if (unit is ForeignKey) {
            val foreignKey: ForeignKey = unit
            // A foreign key with a null source or target attribute is not checked at all.
            if (foreignKey.sourceAttributes.contains(null) || foreignKey.targetAttributes.contains(null)) return true
        }
        return false
    }
}
