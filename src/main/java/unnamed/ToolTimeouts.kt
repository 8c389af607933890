package unnamed

import java.time.Duration

/**
 * Timeouts for tool calls.
 */
object ToolTimeouts {

    /** Used when no timeout is configured. */
    val defaultTimeout: Duration = Duration.ofSeconds(60)
}
