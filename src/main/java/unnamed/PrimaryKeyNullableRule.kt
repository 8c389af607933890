/*
 * Warns about a primary key column that is not mandatory. Logical projects get no severity.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Table

object PrimaryKeyNullableRule : CheckRule(
    key = "pk-nullable",
    targetClass = Column::class.java
) {

    override fun checkProject(project: Project): Severity? {
        if (TreeUnitHelper.isLogical(project)) return null
        return Severity.WARNING
    }

    override fun checkUnit(unit: AbstractUnit): String? {
        val column = unit as? Column ?: return null
        // Columns outside a Table, tables without a primary key and non-key columns all return
        // null before the mandatory test.
        val table = column.entity as? Table ?: return null
        val pk = table.primaryKey ?: return null
        if (!pk.columns.contains(column)) return null
        // Only key columns whose isMandatory is false reach the message.
        if (column.isMandatory) return null
        return ModelCheckLoader.formatMessage(
            "$messageKey.message.text", column.name, table.name
        )
    }
}
