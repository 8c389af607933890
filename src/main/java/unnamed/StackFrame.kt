package unnamed

/** One frame of a logged stack trace, as the exception tree of the log holds it. */
data class StackFrame(
    val className: String,
    val methodName: String,
    val fileName: String?,
    val lineNumber: Int,
    val moduleName: String?,
    val moduleVersion: String?,
    val classLoaderName: String?,
)

/** A logged throwable: its class, its message and the whole stack trace as text. */
data class ThrowableReport(
    val className: String,
    val message: String?,
    val fullStacktrace: String,
)
