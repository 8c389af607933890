package unnamed

/**
 * What a diagram highlights: a column's foreign key, a shape's line, or nothing.
 */
sealed interface Highlight
