/*
 * Compares a unit's name length with the limit for its DBMS, which limitProvider supplies, and
 * warns when the name is longer. Logical projects are skipped.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Project

/**
 * Generic name-length check: [limitProvider] maps a [Dbms] to the per-engine
 * limit as an [IntProperty].
 */
class NameLengthRule(
    targetClass: Class<*>,
    private val limitProvider: (Dbms) -> IntProperty,
) : CheckRule(
    key = "name-length",
    targetClass = targetClass,
) {

    override fun checkProject(project: Project): Severity? =
        if (TreeUnitHelper.isLogical(project)) null else Severity.WARNING

    override fun checkUnit(unit: AbstractUnit): String? {
        if (!targetClass.isInstance(unit)) return null
        val tree = unit as TreeUnit
        val dbms = Dbms.get(TreeUnitHelper.dbmsIdOf(tree))
        // The limit is read on every call, so a changed IntProperty value takes effect on the next
        // check.
        val limit = limitProvider(dbms).getValue()
        val nameLength = unit.name.length
        // Equal length passes: with a limit of 30, a 30-character name is fine and a 31-character
        // name is reported.
        if (nameLength <= limit) return null
        return ModelCheckLoader.formatMessage(
            "$messageKey.message.text",
            TableUnits.displayName(unit),
            nameLength.toString(), dbms.displayNameOrDbId, limit.toString()
        )
    }
}
