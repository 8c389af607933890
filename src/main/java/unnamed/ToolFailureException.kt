/*
 * Unchecked exception carrying only a message, visible only inside this module.
 */
package unnamed

internal class ToolFailureException(
    message: String,
) : RuntimeException(message)
