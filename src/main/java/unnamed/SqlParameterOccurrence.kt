package unnamed

/** One real parameter the query places, and where it stands, for a consumer that rewrites the query text. */
data class SqlParameterOccurrence(
    val parameter: SqlBindParameter,
    val start: Int,
    val end: Int
)
