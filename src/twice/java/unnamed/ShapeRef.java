package unnamed;

/**
 * A reference to a shape.
 */
public sealed interface ShapeRef permits TableOrViewRef, ShapeIndex {}
