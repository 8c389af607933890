/*
 * An internal unchecked exception type that carries only a message.
 */
package unnamed

internal class ValidationException(message: String) : RuntimeException(message)
