/*
 * Reports a foreign key when no index on its source table passes all three checks: IndexMatcher's
 * normal-index check, TableUnits' active check and IndexMatcher's starts-with-columns check. Only
 * projects that support foreign keys get a hint severity.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.schema.ForeignKey
import com.alravia.dbschema.schema.Index
import com.alravia.dbschema.schema.Project

/**
 * Per-FK check: the source columns must be matched by a normal, active
 * index on the source table.
 *
 * Code: `fk-no-index`.
 */
object ForeignKeyNoIndexRule : CheckRule(
    key = "fk-no-index",
    targetClass = ForeignKey::class.java,
) {

    override fun checkProject(project: Project): Severity? =
        if (project.supportsForeignKeys()) Severity.HINT else null

    override fun checkUnit(unit: AbstractUnit): String? {
        val fk = unit as? ForeignKey ?: return null
        val columns = fk.sourceAttributes
        // An empty column list or an unresolved (null) source column returns null, so incomplete
        // keys are never reported.
        if (columns.isEmpty() || columns.contains(null)) return null
        for (idx in fk.entity.indexes) {
            val index = idx as Index
            if (IndexMatcher.isNormalIndex(index)
                && TableUnits.isActive(index)
                && IndexMatcher.startsWithColumns(index, columns)
            ) return null
        }
        // Reached only when no index qualified. The message arguments are the key name, its source
        // table name and that table's alias.
        return ModelCheckLoader.formatMessage(
            "$messageKey.message.text",
            fk.name,
            fk.entity.name,
            TableUnits.tableAliasLower(fk),
        )
    }
}
