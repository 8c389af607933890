package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.schema.Project

/**
 * Generic comment-presence check: flags units of [targetClass] whose comment
 * is null or blank, always as a hint.
 */
class NoCommentRule(targetClass: Class<*>) : CheckRule(
    key = "no-comment",
    targetClass = targetClass,
) {

    /**
     * Missing comments never rise above a hint, whatever the project level.
     */
    override fun checkProject(project: Project): Severity? = Severity.HINT

    override fun checkUnit(unit: AbstractUnit): String? {
        if (!targetClass.isInstance(unit)) return null
        val comment = unit.comment
        // Whitespace-only comments count as missing.
        if (!comment.isNullOrBlank()) return null
        return ModelCheckLoader.formatMessage(
            "$messageKey.message.text", TableUnits.displayName(unit)
        )
    }
}
