/*
 * Reports tables without a primary key, with a severity chosen by project kind.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Table

object NoPrimaryKeyRule : CheckRule(
    key = "no-pk",
    targetClass = Table::class.java
) {

    /**
     * The order of checks matters: document databases get no severity, even when logical. Other
     * logical projects get a hint, and all remaining projects get a warning.
     */
    override fun checkProject(project: Project): Severity? {
        if (TreeUnitHelper.isDocumentDatabase(project)) return null
        if (TreeUnitHelper.isLogical(project)) return Severity.HINT
        return Severity.WARNING
    }

    override fun checkUnit(unit: AbstractUnit): String? {
        val table = unit as? Table ?: return null
        // Only whether a primary key object exists is checked, not its columns.
        if (table.primaryKey != null) return null
        return ModelCheckLoader.formatMessage(
            "$messageKey.message.text", table.name
        )
    }
}
