/*
 * Attaches an entity's depict to a drawing on demand. The first attach creates it at the stored
 * position and keeps it, and later attaches reattach that same depict. Enabled while the entity is
 * marked for deletion; the primary action attaches and the alternative detaches.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Depict
import com.alravia.dbschema.diagram.model.Drawing
import com.alravia.dbschema.diagram.model.Entity

class EntityDepictBinding(
    private val entity: Entity,
    private val position: DoublePoint2,
) : DepictableFactory() {

    private var depict: Depict? = null

    fun attachDepict(drawing: Drawing): Depict {
        val d = depict
        if (d != null) return drawing.reattach(d)
        // The first attach places the entity at the stored position, in drawing coordinates.
        return drawing.attach(entity, position.x, position.y).also { depict = it }
    }

    /**
     * Returns null without touching the drawing if no depict was ever created.
     */
    fun detachDepict(drawing: Drawing): Depict? {
        val d = depict
        if (d != null) drawing.detach(d)
        return d
    }

    override fun isEnabled() = entity.isMarkedForDeletion

    override fun createDepictable(drawing: Drawing) = attachDepict(drawing)

    override fun createAltDepictable(drawing: Drawing) = detachDepict(drawing)
}
