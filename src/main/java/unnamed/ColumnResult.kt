package unnamed

/**
 * A name that matched a column of a loaded row.
 */
class ColumnResult(val column: ResultColumn) : Multiplicity
