/*
 * Defines an exception type that carries only a message text.
 */
package unnamed

class SpecParseException(message: String) : Exception(message)
