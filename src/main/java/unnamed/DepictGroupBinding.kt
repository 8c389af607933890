/*
 * Makes removing a depict from a drawing reversible. The depict's position is recorded when the
 * binding is built, and detaching remembers the group that held it. Reattaching restores that
 * position and group membership, and re-adds the group if it has left the drawing. Enabled while
 * the depict's entity is marked for deletion.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Depict
import com.alravia.dbschema.diagram.model.Drawing
import com.alravia.dbschema.diagram.model.Group

class DepictGroupBinding(private val depict: Depict) : DepictableFactory() {

    private val x = depict.position.x
    private val y = depict.position.y
    private var group: Group? = null

    fun detachDepict(drawing: Drawing): Depict {
        // If several groups contain the depict, the last one is remembered.
        group = drawing.groups.lastOrNull { it.depicts.contains(depict) }
        drawing.detach(depict)
        return depict
    }

    fun reattachDepict(drawing: Drawing): Depict {
        val reattached = drawing.reattach(depict)

        // Position and group are restored only when the drawing hands back this same depict
        // instance.
        if (reattached == depict) {
            depict.moveTo(x, y)
            group?.let { g ->
                if (!drawing.groups.contains(g)) {
                    g.unmarkForDeletion()
                    drawing.groups.add(g)
                }
                g.attachDepict(depict)
            }
        }

        return reattached
    }

    override fun isEnabled() = depict.entity.isMarkedForDeletion

    override fun createDepictable(drawing: Drawing) = detachDepict(drawing)

    override fun createAltDepictable(drawing: Drawing) = reattachDepict(drawing)
}
