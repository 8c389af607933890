package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Project

/**
 * One instance is made per checked unit class; units of other classes pass without a message.
 */
internal class ReservedNameRule(klass: Class<*>) : ModelCheck(name = "reserved-name", clazz = klass) {

    override fun checkProject(project: Project): CheckLevel? =
        if (TreeUnitUtils.isRoot(project)) null else CheckLevel.WARNING


    override fun checkUnit(unit: AbstractUnit): String? {
        if (!clazz.isInstance(unit)) return null
        // Reserved words depend on the database owning the unit, not on a global list.
        val dbms = Dbms.forNode(TreeUnitUtils.owner(unit as TreeUnit))
        if (!dbms.isReservedKeyword(unit.name)) return null
        return ModelCheckRegistry.instance.formatMessage(
            "$messageKey.message.text",
            TableUnits.displayName(unit),
            dbms.displayNameOrDbId
        )
    }
}
