package unnamed

import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.diagram.model.Relation

/**
 * A relation with its source entity, its target entity and its captured element, where known.
 */
class RelationPlacement(
    val relation: Relation,
    val source: Entity,
    val target: Entity?,
    val isFlipped: Boolean,
    val element: CaptureSource?,
)
