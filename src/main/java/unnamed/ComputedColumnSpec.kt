package unnamed

/**
 * A computed column read from the database: the table and column it is on, and its expression.
 */
class ComputedColumnSpec(val tableName: String, val columnName: String, val definition: String?)
