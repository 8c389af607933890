/*
 * Reports a tool that ran past its timeout; the message warns its effect may still land.
 */
package unnamed

import java.time.Duration

class ToolTimeoutException(
    val toolName: String,
    val timeout: Duration,
) : RuntimeException(
    "The tool \"$toolName\" did not complete within $timeout; the work was not cancelled and its effect may " +
            "still land — inspect the instance's state instead of retrying.",
)
