package unnamed

/**
 * Thrown by a [TokenStore] when it cannot persist the license state it was
 * handed.
 */
public class LicenseStateException(
    message: String,
    cause: Throwable? = null,
) : RuntimeException(message, cause)
