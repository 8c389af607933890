/*
 * Exception type carrying a message and an optional underlying cause.
 */
package unnamed

class PluginException(message: String, cause: Throwable? = null) : Exception(message, cause)
