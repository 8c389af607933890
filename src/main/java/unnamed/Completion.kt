package unnamed

/**
 * Closed set of completion outcomes, which allows exhaustive matching.
 */
sealed interface Completion

/** The load status of a dashboard node. */
typealias LoadStatus = Completion
