/*
 * Shows an aggregate pattern applied to one attribute. refresh() renames the node to the pattern's
 * display template with the attribute name in place of each "?". renderValue() fills the pattern's
 * expression for a DBMS with a column reference. An alias, when present, is appended to the
 * displayed name.
 */
package unnamed

import com.alravia.dbschema.dbms.plugins.MongoDb
import com.alravia.dbschema.diagram.model.Attribute
import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.schema.DataTypeFormat

import java.util.regex.Matcher

class PatternAttribute2(
    group: DiagramTable2,
    private val attribute: Attribute,
    val pattern: AggregateType,
) : FunctionalAttribute(group, attribute, pattern.toString()) {

    override fun getAttribute(): Attribute {
        return attribute
    }

    override fun getName(): String {
        return if (hasAlias()) {
            super.getName() + " " + alias
        } else super.getName()
    }

    override fun refresh() {
        if (attribute.isMarkedForDeletion) {
            markForDeletion()
        } else {
            // For a template "sum(?)" and attribute qty, the name becomes "sum(qty)".
            val patternParsed = pattern.displayTemplate().replace("?", Matcher.quoteReplacement(attribute.name))
            rename(patternParsed)
        }
    }

    override val group: DiagramTable2
        get() = super.group

    override fun isSelectable(): Boolean = true

    fun renderValue(dbmsId: String): String {
        // Throws if the pattern has no expression for this dbmsId.
        val formatApplied = pattern.expressionFor(dbmsId)!!
        // For the Mongo family, the column is the attribute's path prefixed with "$" as a
        // JavaScript string; for others, it is the group's ref prefix plus the attribute ref.
        val columnPart =
            if (DbmsCatalog2.isMongoFamily(dbmsId)) MongoDb.instance.javaScriptString("$" + attribute.nameWithPath)
            else group.refPrefix() + attribute.ref()
        return replacePlaceholder(formatApplied, columnPart)
    }

    private fun replacePlaceholder(s: String, v: String?): String {
        return if (v != null) s.replace("?", v) else s
    }

    override fun getEntity(): Entity {
        // Throws ClassCastException if the group is not an Entity.
        return group as Entity
    }

    override fun getTypeString(dataTypeFormat: DataTypeFormat): String {
        return ""
    }

    override fun isCollapsable(): Boolean = false
}
