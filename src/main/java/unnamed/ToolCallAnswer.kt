/*
 * Pairs a tool call's outcome with the reply sent back for it.
 */
package unnamed

data class ToolCallAnswer(
    val outcome: Outcome2,
    val reply: ToolAnswer,
)
