/*
 * Reports a tool call refused for asking to wait beyond the ceiling; the message names both
 * durations and says nothing ran.
 */
package unnamed

import java.time.Duration

class ToolWaitCeilingException(
    private val toolName: String,
    private val requestedWait: Duration,
    private val maxWait: Duration,
) : RuntimeException(
    "The tool \"$toolName\" asked to wait $requestedWait, above the ceiling of $maxWait; the call is refused and " +
            "nothing ran — ask for $maxWait or less.",
)
