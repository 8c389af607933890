/*
 * Unchecked exception holding a message and an optional cause, which defaults to null.
 */
package unnamed

class CheckException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)
