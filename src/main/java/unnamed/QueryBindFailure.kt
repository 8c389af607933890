package unnamed

/** A launch stopped at a variable, by the names the launch states and the status messages use. */
typealias LoadedState = QueryBindFailure
typealias UnboundVariable = QueryBindFailure

/**
 * Result that stopped at a parameter naming another component's value.
 */
class QueryBindFailure(val name: String, val value: Value) : Segment
