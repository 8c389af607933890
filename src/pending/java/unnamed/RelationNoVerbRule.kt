package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.ForeignKey
import com.alravia.dbschema.schema.Project

/**
 * Reports a foreign key only when both its Verb and Reverse Verb comment tags are missing or
 * blank.
 */
internal object RelationNoVerbRule : ModelCheck(name = "relation-no-verb", clazz = ForeignKey::class.java) {

    override fun checkProject(project: Project): CheckLevel? =
        if (TreeUnitUtils.isRoot(project)) CheckLevel.HINT else null


    override fun checkUnit(unit: AbstractUnit): String? {
        val fk = unit as? ForeignKey ?: return null
        val verb = fk.commentTags["Verb"]
        // Either tag alone is enough to pass, so a relation named in one direction is not flagged.
        if (!verb.isNullOrBlank()) return null
        val reverseVerb = fk.commentTags["Reverse Verb"]
        if (!reverseVerb.isNullOrBlank()) return null
        return ModelCheckRegistry.instance.formatMessage("$messageKey.message.text", fk.name)
    }
}
