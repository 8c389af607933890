package unnamed

/**
 * A failure to read the text that a pattern matched; a Clause keeps the first one its callbacks
 * throw, and BracketGroup.firstError gives it.
 */
class ParseException2(message: String) : Exception(message)
