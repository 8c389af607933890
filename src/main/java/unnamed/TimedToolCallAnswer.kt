/*
 * Pairs a tool call's outcome and reply with its run time and user wait.
 */
package unnamed

import kotlin.time.Duration

data class TimedToolCallAnswer(
    val outcome: Outcome2,
    val reply: ToolAnswer,
    val runTime: Duration?,
    val userWait: Duration?
)
