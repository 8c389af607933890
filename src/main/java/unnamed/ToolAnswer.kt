package unnamed

/**
 * Closed result type of a tool call: only Failure and Success implement it, each with the text
 * sent back to the caller.
 */
sealed interface ToolAnswer {
    val text: String
}
