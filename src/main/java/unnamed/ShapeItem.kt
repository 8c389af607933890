package unnamed

/** A flowchart shape of the diagram, together with its position at the time the layout was saved. */
internal class ShapeItem(
    val shape: Shape3,
    val positionX: Double,
    val positionY: Double
)
