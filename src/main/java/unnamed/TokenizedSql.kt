package unnamed

/**
 * Pairs a list of tokens with a SQL text.
 */
internal class TokenizedSql(
    val tokens: List<Token2>,
    val sql: String,
)
