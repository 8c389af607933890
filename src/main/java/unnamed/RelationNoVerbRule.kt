/*
 * Gives a hint, in logical projects only, for each foreign key whose comment tags set neither Verb
 * nor Reverse Verb.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.ForeignKey
import com.alravia.dbschema.schema.Project

internal object RelationNoVerbRule : CheckRule(key = "relation-no-verb", targetClass = ForeignKey::class.java) {

    override fun checkProject(project: Project): Severity? =
        if (TreeUnitHelper.isLogical(project)) Severity.HINT else null


    override fun checkUnit(unit: AbstractUnit): String? {
        val fk = unit as? ForeignKey ?: return null
        val verb = fk.commentTags["Verb"]
        // Either tag alone, if not blank, satisfies the rule.
        if (!verb.isNullOrBlank()) return null
        val reverseVerb = fk.commentTags["Reverse Verb"]
        if (!reverseVerb.isNullOrBlank()) return null
        return ModelCheckLoader.formatMessage("$messageKey.message.text", fk.name)
    }
}
