package unnamed

/**
 * What parsing a config file gave: its root ([ParsedRoot]) or the failure ([ParseFailure]).
 */
sealed interface ResultShape
