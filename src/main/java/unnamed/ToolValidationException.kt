/*
 * An IllegalArgumentException raised when tool input fails validation.
 */
package unnamed

class ToolValidationException(message: String) : IllegalArgumentException(message)
