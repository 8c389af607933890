package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Table

/**
 * Flags a table that has a super table but no discriminator value to tell its rows apart.
 */
internal object SubEntityNoDiscriminatorRule : ModelCheck(name = "sub-entity-no-discriminator", clazz = Table::class.java) {

    override fun checkProject(project: Project): CheckLevel? =
        if (TreeUnitUtils.isRoot(project)) CheckLevel.HINT else null

    override fun checkUnit(unit: AbstractUnit): String? {
        val table = unit as? Table ?: return null
        val superTable = table.getSuperTable() ?: return null
        // A blank discriminator counts as missing, the same as null.
        if (!table.getSuperTableDiscriminator().isNullOrBlank()) return null
        return ModelCheckRegistry.instance.formatMessage("$messageKey.message.text", table.getName(), superTable.getName())
    }
}
