package unnamed

/**
 * Change that removes a route from the shape.
 */
class ShapeDisconnect(
    override val shape: DiagramShape,
    val route: RelationLine
) : ShapeChange()
