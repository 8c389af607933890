/*
 * Gives a hint, in logical projects, when a table that has a super table has no discriminator,
 * naming both tables.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Table

internal object SubEntityNoDiscriminatorRule : CheckRule(key = "sub-entity-no-discriminator", targetClass = Table::class.java) {

    override fun checkProject(project: Project): Severity? =
        if (TreeUnitHelper.isLogical(project)) Severity.HINT else null

    override fun checkUnit(unit: AbstractUnit): String? {
        val table = unit as? Table ?: return null
        val superTable = table.getSuperTable() ?: return null
        // A discriminator that is not blank passes, and tables without a super table are never
        // reported.
        if (!table.getSuperTableDiscriminator().isNullOrBlank()) return null
        return ModelCheckLoader.formatMessage("$messageKey.message.text", table.getName(), superTable.getName())
    }
}
