/*
 * Base for model checks built on SimpleRule. checkProject decides per project whether a check
 * applies and at what severity. checkUnit returns a message for a failing unit and null for a
 * passing one. The rule's function wraps checkUnit, so callers only see pass or fail. Every
 * message key starts from the rule key converted to camel case.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.Constraint
import com.alravia.dbschema.schema.ForeignKey
import com.alravia.dbschema.schema.Index
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.Table

abstract class CheckRule(val key: String, val targetClass: Class<*>) : SimpleRule(buildMessage(key, targetClass), targetClass, emptyArray()) {

    val ruleId: String get() = key

    abstract fun checkProject(project: Project): Severity?
    abstract fun checkUnit(unit: AbstractUnit): String?
    open fun beforeCheck(project: Project) {}
    open fun reset() {}

    /**
     * For key "dup-fk" this is "dupFk", so the display name is read from "dupFk.name.text".
     */
    val messageKey = toCamelCase(key)
    /**
     * A unit passes only when checkUnit returns null; the list argument is ignored.
     */
    private val checkFunction: (AbstractUnit, List<*>) -> Boolean = { unit, _ -> checkUnit(unit) == null }
    override fun getDisplayName() = ModelCheckLoader.formatMessage("$messageKey.name.text")
    /**
     * Final, so subclasses change the pass test only through checkUnit.
     */
    final override fun getFunction(): (AbstractUnit, List<*>) -> Boolean = checkFunction

    companion object CheckMessageFactory {
        private fun buildMessage(ruleId: String, checker: Class<*>): String = buildString {
            append("Check")
            append(": ").append(ModelCheckLoader.getMessage("${toCamelCase(ruleId)}.name.text"))
            // Only these six target classes get a bracketed kind, so a ForeignKey rule reads
            // "Check: <name> (Foreign Key)". Any other class leaves just the prefix and the name.
            when (checker) {
                Schema::class.java -> append(" (").append("Schema").append(")")
                Table::class.java -> append(" (").append("Table").append(")")
                Column::class.java -> append(" (").append("Column").append(")")
                Index::class.java -> append(" (").append("Index").append(")")
                ForeignKey::class.java -> append(" (").append("Foreign Key").append(")")
                Constraint::class.java -> append(" (").append("Constraint").append(")")
            }
        }
    }
}
