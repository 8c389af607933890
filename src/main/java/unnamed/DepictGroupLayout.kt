/*
 * Picks the starting depict for group layout and gives DepictGroup access to this layout's depicts
 * and size preset. layoutGroups keeps the last depict whose entity has no non-virtual relation,
 * builds a group chain from it and arranges that chain. When no depict qualifies, nothing moves.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Depict
import com.alravia.dbschema.diagram.model.Entity

class DepictGroupLayout(private val depicts: MutableList<Depict>, private val config: SizePreset) {

    fun layoutGroups() {
        var depict: Depict? = null
        for (candidate in depicts) {
            if (primaryTarget(candidate.getEntity()) == null) {
                depict = candidate
            }
        }
        if (depict != null) {
            DepictGroup(this, depict).arrange()
        }
    }

    /**
     * Returns the target of the first non-virtual relation in iteration order, or null when there
     * are no relations or all of them are virtual.
     */
    private fun primaryTarget(entity: Entity): Entity? {
        for (relation in entity.getRelations()) {
            if (!relation.isVirtual()) {
                return relation.getTargetEntity()
            }
        }
        return null
    }

    /**
     * Linear scan by reference identity that returns the first match, or null when no depict shows
     * the entity.
     */
    private fun findDepict(entity: Entity): Depict? {
        for (depict in depicts) {
            if (depict.getEntity() === entity) {
                return depict
            }
        }
        return null
    }

    /**
     * Companion functions let DepictGroup reach the private lookup and config without making them
     * public members.
     */
    companion object {
        fun depictOf(layout: DepictGroupLayout, entity: Entity): Depict? {
            return layout.findDepict(entity)
        }

        fun configOf(layout: DepictGroupLayout): SizePreset {
            return layout.config
        }
    }
}
