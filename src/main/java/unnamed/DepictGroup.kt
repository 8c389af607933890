/*
 * Lays depicts out as a vertical chain of rows. The root group holds one depict, and addDepict
 * follows each non-virtual imported relation, putting the related depict into this group's single
 * child group, one level further down. The process recurses from there. arrange then works from
 * the top down: each child row sits a configured gap below its parent and is centred on the
 * parent's horizontal middle. A group's width and height are the largest width and height among
 * its members, and they set where the row below starts.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Depict
import kotlin.math.max

class DepictGroup(
    private val owner: DepictGroupLayout,
    private val parent: DepictGroup?,
    private val level: Int,
) {

    /**
     * Insertion-ordered set, so a depict reached through several relations is kept once, in the
     * order it was first found.
     */
    private val members: MutableSet<Depict> = LinkedHashSet()
    /**
     * Each group has at most one child, so every depict found at the next depth shares one row.
     */
    private var child: DepictGroup? = null
    private var x: Double = 0.0
    private var y: Double = 0.0
    private var width: Double = 0.0
    private var height: Double = 0.0

    /**
     * Root constructor with no parent and level 0. The group copies the depict's rectangle so that
     * child rows can align to it, and arrange never moves the root itself.
     */
    constructor(owner: DepictGroupLayout, depict: Depict) : this(owner, null, 0) {
        addDepict(depict)
        x = depict.getPosition().x
        y = depict.getPosition().y
        width = depict.getPosition().width
        height = depict.getPosition().height
    }

    fun addDepict(depict: Depict) {
        members.add(depict)
        width = max(width, depict.getPosition().width)
        height = max(height, depict.getPosition().height)
        for (relation in depict.getEntity().getImportedRelations()) {
            if (!relation.isVirtual()) {
                val imported = DepictGroupLayout.depictOf(owner, relation.getEntity())
                // Importing entities go one level further down, at most 30 levels deep
                if (imported != null && level < 30) {
                    var next = child
                    if (next == null) {
                        next = DepictGroup(owner, this, level + 1)
                        child = next
                    }
                    next.addDepict(imported)
                }
            }
        }
    }

    fun arrange() {
        if (parent != null) {
            x = parent.x
            // A row's top is the parent's top plus the parent's height plus preset size times grid
            // size. With a grid of 10, size 2, parent y 100 and height 60, the row sits at y 180.
            y = parent.y + parent.height + DepictGroupLayout.configOf(owner).getSize() * RelationRouting.gridSize
            // Sums member widths with one grid gap between neighbours, then halves the sum. With a
            // grid of 10 and widths 100 and 80, the total is 190 and the half is 95, so the row
            // starts 95 left of the parent's middle.
            var total = 0.0
            for (depict in members) {
                if (total > 0.0) {
                    total += RelationRouting.gridSize
                }
                total += depict.getPosition().width
            }
            if (total > 0.0) {
                total /= 2.0
            }
            var cursor = parent.x + parent.width / 2
            for (depict in members) {
                depict.moveTo(cursor - total, y)
                cursor += depict.getPosition().width + 3 * RelationRouting.gridSize
            }
        }
        // Local copy lets the null check smart-cast the mutable property.
        val child = this.child
        child?.arrange()
    }
}
