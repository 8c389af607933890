package unnamed

/** A callout on the diagram, together with its current position. */
internal class CalloutPosition(
    val callout: Callout2,
    val positionX: Double,
    val positionY: Double
)
