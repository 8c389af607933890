package unnamed

/**
 * A failure report containing a message, the underlying exception
 * and a classified log category.
 *
 * @param message Description of the failure
 * @param exception The original exception that caused the failure
 * @param category Category classified from the exception unless given
 */
class FailureReport(
    val message: String,
    val exception: Exception,
    val category: OriginKind = ErrorClassifier.classify(exception)
)
