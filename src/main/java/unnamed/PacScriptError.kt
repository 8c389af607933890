/*
 * Unchecked exception carrying a message and an optional cause.
 */
package unnamed

class PacScriptError(message: String, cause: Throwable? = null) : RuntimeException(message, cause)
