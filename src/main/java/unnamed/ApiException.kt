/*
 * Unchecked exception holding only a message, so callers need not declare it.
 */
package unnamed

class ApiException(
    message: String
) : RuntimeException(message)
