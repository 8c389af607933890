package unnamed

/**
 * A hint pair for one host input error: a longer message used when the offending value is quoted and a shorter
 * suggestion used when it is not.
 */
internal class ErrorHint(val message: String, val suggestion: String = message)
