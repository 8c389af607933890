/*
 * Builds a tool error as a detailed exception with no details.
 */
package unnamed

fun newToolError(message: String): DetailedException =
    DetailedException(message)
