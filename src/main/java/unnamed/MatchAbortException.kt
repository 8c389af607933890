package unnamed

// stops the match of a line; isAbandoned tells a given-up chunk from a line over its read limit
class MatchAbortException(val isAbandoned: Boolean, message: String) : RuntimeException(message, null, false, false)
