package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.schema.ForeignKey
import com.alravia.dbschema.schema.ForeignKeyValidator
import com.alravia.dbschema.schema.Project

/**
 * Per-FK check: flags foreign keys whose referenced columns carry no key on
 * the target table, as judged by [ForeignKeyValidator].
 *
 * Code: `fk-no-key`.
 */
object ForeignKeyNoKeyRule : CheckRule(
    key = "fk-no-key",
    targetClass = ForeignKey::class.java,
) {

    override fun checkProject(project: Project): Severity? =
        if (project.supportsForeignKeys()) Severity.WARNING else null

    override fun checkUnit(unit: AbstractUnit): String? {
        val fk = unit as? ForeignKey ?: return null
        // Reports only when the validator finds no key on the referenced columns; any key found
        // keeps the rule silent.
        if (!ForeignKeyValidator.referencedColumnsCarryNoKey(fk.targetEntity, fk.targetAttributes)) return null
        return ModelCheckLoader.formatMessage(
            "$messageKey.message.text", fk.name, fk.targetEntity.name,
        )
    }
}
