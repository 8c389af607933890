package unnamed

/**
 * Change that repositions a shape relative to an anchor.
 */
class ShapeMove(
    override val shape: DiagramShape,
    val anchor: TableEffect
) : ShapeChange()
