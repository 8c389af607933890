package unnamed

/** A query result that is ready to run, by the name the launch states use. */
typealias FetchState = QueryResult

/**
 * Result of a query ready to run: its bound query and collected parameters.
 */
class QueryResult(val query: BoundSql, val results: List<Pair<String, Any?>>) : Segment
