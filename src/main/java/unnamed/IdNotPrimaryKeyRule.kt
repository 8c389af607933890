/*
 * Hints when a column named id, in any letter case, is not among its table's primary key columns.
 * Logical projects get no severity.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Table

object IdNotPrimaryKeyRule : CheckRule(
    key = "id-not-pk",
    targetClass = Column::class.java
) {

    override fun checkProject(project: Project): Severity? {
        if (TreeUnitHelper.isLogical(project)) return null
        return Severity.HINT
    }

    override fun checkUnit(unit: AbstractUnit): String? {
        val column = unit as? Column ?: return null
        // ID, Id and id all match, while user_id does not.
        if (!column.name.equals("id", ignoreCase = true)) return null
        val table = column.entity as? Table ?: return null
        val pk = table.primaryKey
        // A table with no primary key at all falls through and is reported.
        if (pk != null && pk.columns.contains(column)) return null
        return ModelCheckLoader.formatMessage(
            "$messageKey.message.text", column.name, table.name
        )
    }
}
