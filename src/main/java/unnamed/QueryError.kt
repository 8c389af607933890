package unnamed

/** A refused query launch, by the name the launch states use. */
typealias LoadingState = QueryError

/**
 * Result of a query that could not take bind values, with the reason.
 */
class QueryError(
        private val message: String,
) : Segment
