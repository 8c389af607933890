/*
 * Warns, in every kind of project, about a table that has no columns at all.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Table

object NoColumnsRule : CheckRule(
    key = "no-columns",
    targetClass = Table::class.java
) {

    override fun checkProject(project: Project): Severity? = Severity.WARNING

    override fun checkUnit(unit: AbstractUnit): String? {
        val table = unit as? Table ?: return null
        // Any column at all suppresses the message.
        if (table.columns.isNotEmpty()) return null
        return ModelCheckLoader.formatMessage(
            "$messageKey.message.text", table.name
        )
    }
}
