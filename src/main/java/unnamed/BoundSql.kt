package unnamed

/** A query's SQL with every `?` placeholder and its matching values, ready to execute. */
data class BoundSql(val sql: String, val parameters: List<ColumnValue>)
