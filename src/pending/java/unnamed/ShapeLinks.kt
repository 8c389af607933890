package unnamed

/**
 * Shapes linked to one shape, split by link direction.
 */
class ShapeLinks(
    val shape: DiagramShape,
    val incoming: List<DiagramShape>,
    val outgoing: List<DiagramShape>
)
