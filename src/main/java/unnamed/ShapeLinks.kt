package unnamed

import com.alravia.dbschema.diagram.model.Depict

/**
 * The tables (their depicts) linked to one shape, split by link direction.
 */
class ShapeLinks(
    val shape: Shape3,
    val incoming: List<Depict>,
    val outgoing: List<Depict>
)
