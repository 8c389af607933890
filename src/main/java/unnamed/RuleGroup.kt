/*
 * Builds a tree of rule groups in which each node is either a logical AND/OR group or an iteration
 * group over schemas, tables, columns, foreign keys, indices or constraints, and ValidatorRunner
 * items are the leaves. validate dispatches on kind. Logical groups combine their children's
 * results, while iteration groups step from the given unit down to its child objects and run every
 * item on each one through checkUnit. The tree is edited with addRule, addGroup, moveUp and
 * moveDown. Items flagged by reset are removed on the next process call, which then recurses into
 * the remaining items.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.sys.util.StringHelper

import java.io.StringWriter
import java.util.ArrayList
import java.util.LinkedHashSet

open class RuleGroup(open val parent: RuleGroup?, val kind: DbObjectKind?) : UnitExporter {

    override val items: MutableList<UnitExporter> = ArrayList()

    override var isMarkedForDeletion = false

    fun getRoot(): ValidatorSet {
        // Recurses up the parent links; the topmost group is cast to ValidatorSet, so a root of
        // any other class throws ClassCastException.
        parent?.let { return it.getRoot() }
        return this as ValidatorSet
    }

    /**
     * An empty group is valid, because all over no items is true.
     */
    override fun isValid(): Boolean = items.all(UnitExporter::isValid)

    override fun hasErrors(): Boolean = items.any(UnitExporter::hasErrors)

    override fun validate(unit: AbstractUnit, out: StringWriter?): Boolean {
        // Under AND, a failing suppressed runner ends the loop before its result is counted, so it
        // and any later children leave ok as it stands. For example, [A fails, S suppressed fails,
        // C] returns false from A and never runs C, while [S suppressed fails, C] returns true.
        if (kind === DbObjectKind.AND) {
            var ok = true
            for (child in items) {
                val childOk = child.validate(unit, out)
                if (child is ValidatorRunner && child.isSuppressed && !childOk) break
                if (!childOk) ok = false
            }
            return ok
        }
        // Under OR, the result is true once any child passes. An empty group returns false, and a
        // failing suppressed runner stops the loop just as it does under AND.
        if (kind === DbObjectKind.OR) {
            var ok = false
            for (child in items) {
                val childOk = child.validate(unit, out)
                if (child is ValidatorRunner && child.isSuppressed && !childOk) break
                if (childOk) ok = true
            }
            return ok
        }

        // Iteration groups act only when the unit has the matching type; for example, a Tables
        // group given a Project runs nothing and returns true.
        if (kind === DbObjectKind.Schemas) {
            var ok = true
            if (unit is Project) {
                for (schema in unit.schemas) {
                    if (!checkUnit(schema, out)) ok = false
                }
            }
            return ok
        }
        if (kind === DbObjectKind.Tables) {
            var ok = true
            if (unit is Schema) {
                for (table in unit.tables) {
                    if (!checkUnit(table, out)) ok = false
                }
            }
            return ok
        }
        if (kind === DbObjectKind.Columns) {
            var ok = true
            if (unit is com.alravia.dbschema.schema.Table) {
                for (column in unit.columns) {
                    if (!checkUnit(column, out)) ok = false
                }
            }
            return ok
        }
        if (kind === DbObjectKind.ForeignKeys) {
            var ok = true
            if (unit is com.alravia.dbschema.schema.Table) {
                for (fk in unit.foreignKeys) {
                    if (!checkUnit(fk, out)) ok = false
                }
            }
            return ok
        }
        if (kind === DbObjectKind.Indices) {
            var ok = true
            if (unit is com.alravia.dbschema.schema.Table) {
                for (idx in unit.indexes) {
                    if (!checkUnit(idx, out)) ok = false
                }
            }
            return ok
        }
        if (kind === DbObjectKind.Constraints) {
            var ok = true
            if (unit is com.alravia.dbschema.schema.Table) {
                for (constraint in unit.constraints) {
                    if (!checkUnit(constraint, out)) ok = false
                }
            }
            return ok
        }
        // A null kind or any other kind passes without running its items.
        return true
    }

    /**
     * Runs every item of this group against one child object, and a failing suppressed runner
     * stops the remaining items without counting as a failure. A blank line is appended only when
     * at least one ValidatorRunner was reached, so units handled only by nested groups write no
     * separator.
     */
    private fun checkUnit(un: AbstractUnit, writer: StringWriter?): Boolean {
        var allOk = true
        var checksAdded = false
        for (rule in items) {
            val childOk = rule.validate(un, writer)
            if (rule is ValidatorRunner) {
                checksAdded = true
                if (rule.isSuppressed && !childOk) {
                    break
                }
            }
            if (!childOk) allOk = false
        }
        if (checksAdded && writer != null) {
            // separate the output of consecutive units
            writer.append("\n")
        }
        return allOk
    }

    fun addRule(validator: SimpleRule, suppressed: Boolean): ValidatorRunner {
        // The new runner is appended at the end of items, so it runs after every existing item.
        val checkRule = ValidatorRunner(this, validator)
        checkRule.isSuppressed = suppressed
        items.add(checkRule)
        return checkRule
    }

    fun addFunctionRule(function: LambdaRule): ValidatorRunner {
        // Unlike addRule, this never sets the suppressed flag, so the runner keeps its default
        // value.
        val checkRule = ValidatorRunner(this, function)
        items.add(checkRule)
        return checkRule
    }

    fun addGroup(dbObjectKind: DbObjectKind?): RuleGroup {
        // A child created with a null kind is not ready, and its validate passes without running
        // anything.
        val checkRuleSet = RuleGroup(this, dbObjectKind)
        items.add(checkRuleSet)
        return checkRuleSet
    }

    fun moveUp(unit: UnitExporter): Boolean {
        val pos = items.indexOf(unit)
        // indexOf returns -1 for an absent item, so pos < 1 rejects both absent and first items;
        // for example, an item at index 2 is removed and reinserted at 1.
        if (pos < 1 || pos > items.size) return false
        val child = items.removeAt(pos)
        items.add(pos - 1, child)
        return true
    }

    fun moveDown(unit: UnitExporter): Boolean {
        val pos = items.indexOf(unit)
        // This rejects absent items (-1) and the last item, since only items before size - 1 can
        // move down one place.
        if (pos < 0 || pos >= items.size - 1) return false
        val child = items.removeAt(pos)
        items.add(pos + 1, child)
        return true
    }

    override val isReady: Boolean
        get() = kind != null

    override fun toString(): String {
        // The root's help text is passed as the DBMS name that selects the plural labels.
        return describe(getRoot().getHelpText(), kind)
    }

    override fun reset() {
        // This only flags the group; the parent's process call removes it from items.
        this.isMarkedForDeletion = true
    }

    override fun isEnabled(): Boolean {
        // Only a group with no items reports true.
        return items.isEmpty()
    }

    override fun process() {
        // Flagged items are removed before the loop, so removed children are never processed.
        items.removeIf { it.isMarkedForDeletion == true }
        for (tester in items) {
            tester.process()
        }
    }

    // kinds that can be nested under this group
    val childKinds: Set<DbObjectKind?>
        get() {
            // AND and OR groups inherit whatever their parent allows, so a top-level logical group
            // with no parent allows nothing. Schemas allow Tables, Tables allow the four per-table
            // kinds, and every other kind allows none, in the insertion order the LinkedHashSet
            // keeps.
            val kinds = LinkedHashSet<DbObjectKind?>()
            when (kind) {
                DbObjectKind.AND, DbObjectKind.OR -> {
                    parent?.childKinds?.let { kinds.addAll(it) }
                }
                DbObjectKind.Schemas -> {
                    kinds.add(DbObjectKind.Tables)
                }
                DbObjectKind.Tables -> {
                    kinds.add(DbObjectKind.Columns)
                    kinds.add(DbObjectKind.Indices)
                    kinds.add(DbObjectKind.ForeignKeys)
                    kinds.add(DbObjectKind.Constraints)
                }
                else -> {}
            }
            return kinds
        }

    fun getApplicableRules(): Set<SimpleRule> {
        val result = LinkedHashSet<SimpleRule>()
        for (rule in CheckCatalog.simpleRules()) {
            val ruleType = rule.type
            // A rule applies when its type is the kind's model class or a supertype of it. A null
            // kind throws NullPointerException through `!!`, and the catalog order is kept.
            if (ruleType.isAssignableFrom(kind!!.modelClass)) {
                result.add(rule)
            }
        }
        return result
    }

    fun getApplicableFunctionRules(): Set<LambdaRule> {
        val result = LinkedHashSet<LambdaRule>()
        for (rule in CheckCatalog.lambdaRules()) {
            // This uses the same type test and catalog-order result as getApplicableRules, applied
            // to the function rules.
            if (rule.type.isAssignableFrom(kind!!.modelClass)) {
                result.add(rule)
            }
        }
        return result
    }

    companion object RuleLabels {

        @JvmStatic
        fun describe(dbms: String?, dbObjectKind: DbObjectKind?): String = when (dbObjectKind) {
            null -> "?"
            DbObjectKind.AND -> "Group - any can fail"
            DbObjectKind.OR -> "Group - all should fail"
            else -> "Iterate " + pluralLabel(dbms, dbObjectKind)
        }

        @JvmStatic
        fun pluralLabel(dbms: String?, dbObjectKind: DbObjectKind?): String {
            // A null DBMS name falls back to "MySql". Indices and Constraints use fixed words,
            // while the other kinds pluralize the singular alias that the named Dbms defines for
            // that object type.
            val effectiveDbms = dbms ?: "MySql"
            return when (dbObjectKind) {
                DbObjectKind.Schemas -> StringHelper.toPlural(Dbms.forName(effectiveDbms).schemaAlias.singular())
                DbObjectKind.Tables -> StringHelper.toPlural(Dbms.forName(effectiveDbms).tableAlias.singular())
                DbObjectKind.Columns -> StringHelper.toPlural(Dbms.forName(effectiveDbms).columnAlias.singular())
                DbObjectKind.Indices -> "Indexes"
                DbObjectKind.ForeignKeys -> StringHelper.toPlural(Dbms.forName(effectiveDbms).fkAlias.singular())
                DbObjectKind.Constraints -> "Constraints"

                else -> "?"
            }
        }
    }
}
