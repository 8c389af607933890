/*
 * Warns when a foreign key repeats an earlier active key on the same table. The two keys must
 * point at the same target table and pair the same columns in the same order.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.ForeignKey
import com.alravia.dbschema.schema.Project

object DupForeignKeyRule : CheckRule("dup-fk", ForeignKey::class.java) {
    /**
     * Warning where the project supports foreign keys, null otherwise.
     */
    override fun checkProject(project: Project): Severity? = if (project.supportsForeignKeys()) Severity.WARNING else null
    override fun checkUnit(unit: AbstractUnit): String? {
        val foreignKey = unit as? ForeignKey ?: return null
        // Only keys listed before this one are compared, so of a duplicate pair only the later key
        // is reported. Inactive earlier keys never count.
        foreignKey.entity.foreignKeys.takeWhile { it !== foreignKey }.forEach { ref ->
            if (TableUnits.isActive(ref) && matchesKeyColumns(foreignKey.targetEntity, foreignKey.sourceAttributes, foreignKey.targetAttributes, ref))
                return ModelCheckLoader.formatMessage("$messageKey.message.text", foreignKey.name, ref.name, foreignKey.targetEntity.name)
        }
        return null
    }

    /**
     * The match is by position and identity: same target table object, same column count on both
     * sides, and the same column objects at each index. A key whose columns are reordered does not
     * match.
     */
    fun matchesKeyColumns(targetEntity: AbstractTable?, sourceAttributes: List<Column>, targetAttributes: List<Column>, ref: ForeignKey): Boolean {
        if (ref.targetEntity !== targetEntity) return false
        if (sourceAttributes.size != ref.columnCount || targetAttributes.size != ref.columnCount) return false
        for (i in 0 until ref.columnCount) {
            if (!sameColumn(sourceAttributes[i], ref.sourceAttributes[i])) return false
            if (!sameColumn(targetAttributes[i], ref.targetAttributes[i])) return false
        }
        return true
    }

    /**
     * A null column never matches, not even another null.
     */
    private fun sameColumn(a: Column?, b: Column?) = a != null && a === b
}
