package unnamed

import javafx.geometry.Point2D

/** A point with an optional label. */
internal class AnchoredPoint(
    val point: Point2D,
    val label: String?,
)
