package unnamed

/**
 * Pairs the qualifier parts of a name (schema, table) with its last part.
 */
internal class TokenizedSql(
    val tokens: List<String>,
    val sql: String,
)
