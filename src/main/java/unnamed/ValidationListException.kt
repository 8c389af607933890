package unnamed

/**
 * Exception that carries [items] back to the caller.
 */
class ValidationListException(
    message: String,
    val items: List<Any?>,
) : RuntimeException(message)
