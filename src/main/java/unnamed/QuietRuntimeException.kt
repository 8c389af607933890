package unnamed

/**
 * A RuntimeException with suppression disabled and no writable stack trace.
 */
class QuietRuntimeException(message: String) : RuntimeException(message, null, false, false)
