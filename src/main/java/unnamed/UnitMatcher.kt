package unnamed

import com.alravia.dbschema.diagram.model.TreeUnit

/**
 * Decides whether an [ElementHit] is on [unit], and also on [owner] when one is given.
 */
internal class UnitMatcher(
    private val unit: TreeUnit,
    private val owner: NodeElement?,
) {

    /**
     * Identity comparison, so an equal but distinct unit or owner does not match; a null owner
     * accepts a hit with any owner.
     */
    fun matches(hit: ElementHit): Boolean =
        hit.unit === unit && (owner == null || hit.part === owner)
}
