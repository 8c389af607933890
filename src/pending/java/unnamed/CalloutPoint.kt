package unnamed

/** The point at which a callout or a shape is created. */
typealias CalloutPoint = DoublePoint2
