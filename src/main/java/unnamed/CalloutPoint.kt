package unnamed

/** The point at which a callout or a shape is created. */
typealias CalloutPoint = DoublePoint2

/** A flowchart shape of a diagram. */
typealias DiagramShape2 = Shape3

/** The flowchart shape, as the shape changes and lines name it; the AI's DiagramShape is imported by name. */
typealias DiagramShape = Shape3

/** The place and size of an item of a drawing. */
typealias DrawingPosition = Bounds2
