/*
 * Exception type carrying only a message, visible within the module.
 */
package unnamed

internal class ModelException(message: String) : Exception(message)
