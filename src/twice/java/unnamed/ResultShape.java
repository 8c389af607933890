package unnamed;

/**
 * Package-private sealed result of parsing: either a failure or a parsed root.
 */
sealed interface ResultShape permits ParseFailure, ParsedRoot {}
