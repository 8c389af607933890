package unnamed

/**
 * Closed set of result kinds: only ReferenceResult and ColumnResult.
 */
sealed interface Multiplicity
