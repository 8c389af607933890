package unnamed

/**
 * Single shared instance meaning that no value is present.
 */
data object Absent : Value
