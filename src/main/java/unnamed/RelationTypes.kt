/*
 * Picks a relation type from the mask's 0xF00000 bits; any unmatched value yields ManyToMany.
 */
package unnamed

import com.alravia.dbschema.schema.RelationType

object RelationTypes {

    fun relationTypeOf(mask: Int): RelationType = when (mask and 0xF00000) {
        RelationType.Identifying.mask -> RelationType.Identifying
        RelationType.NonIdentifying.mask -> RelationType.NonIdentifying
        else -> RelationType.ManyToMany
    }
}
