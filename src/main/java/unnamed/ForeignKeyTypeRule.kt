/*
 * Walks a foreign key's column pairs in order and stops at the first pair that ForeignKeyValidator
 * describes as mismatched. Only projects that support foreign keys get a warning severity.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.ForeignKey
import com.alravia.dbschema.schema.ForeignKeyValidator
import com.alravia.dbschema.schema.Project

/**
 * Per-FK check: reports the first (source, target) column pair whose types
 * do not match according to [ForeignKeyValidator].
 *
 * Code: `fk-type`.
 */
object ForeignKeyTypeRule : CheckRule(
    key = "fk-type",
    targetClass = ForeignKey::class.java,
) {

    override fun checkProject(project: Project): Severity? =
        if (project.supportsForeignKeys()) Severity.WARNING else null

    override fun checkUnit(unit: AbstractUnit): String? {
        val fk = unit as? ForeignKey ?: return null
        // Positions 0 until columnCount are read from both lists, so a key with columnCount 2
        // compares pairs 0 and 1.
        val limit = fk.columnCount
        for (i in 0 until limit) {
            // An unresolved column on either side skips that pair rather than reporting it.
            val source: Column = fk.sourceAttributes[i] ?: continue
            val target: Column = fk.targetAttributes[i] ?: continue
            val mismatch = ForeignKeyValidator.mismatchOf(source, target)
            // The validator's mismatch text goes into the message unchanged, and later pairs are
            // not examined.
            if (mismatch != null) {
                return ModelCheckLoader.formatMessage(
                    "$messageKey.message.text", fk.name, mismatch
                )
            }
        }
        // Every resolved pair matched, or the key has no pairs.
        return null
    }
}
