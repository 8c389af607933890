package unnamed

/**
 * Signals that a proxy environment variable cannot be used.
 *
 * The [message] is meant to be human-readable: it names the variable and what is wrong with its value.
 */
class InvalidProxyException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)
