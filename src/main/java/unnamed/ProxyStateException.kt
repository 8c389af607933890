package unnamed

/** Illegal proxy state error that always carries its [cause]. */
class ProxyStateException(
    message: String,
    cause: Throwable,
) : IllegalStateException(message, cause)
