package unnamed

/**
 * The outcome of a run that ended with [error].
 */
class FailedResult(val error: Throwable) : Alignment
