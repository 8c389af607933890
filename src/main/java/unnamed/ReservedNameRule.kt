/*
 * Warns, outside logical projects, when a unit of the configured class has a name that its DBMS
 * treats as a reserved keyword.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Project

internal class ReservedNameRule(klass: Class<*>) : CheckRule(key = "reserved-name", targetClass = klass) {

    override fun checkProject(project: Project): Severity? =
        if (TreeUnitHelper.isLogical(project)) null else Severity.WARNING


    override fun checkUnit(unit: AbstractUnit): String? {
        // The target class is given per instance, so each checked type needs its own rule object.
        if (!targetClass.isInstance(unit)) return null
        val dbms = Dbms.forNode(unit)
        if (!dbms.isReservedKeyword(unit.name)) return null
        return ModelCheckLoader.formatMessage(
            "$messageKey.message.text",
            TableUnits.displayName(unit),
            dbms.displayNameOrDbId
        )
    }
}
