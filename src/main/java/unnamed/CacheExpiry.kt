package unnamed

import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

/**
 * The tool timeout written into the MCP clients' configurations: the longest bound a tool call may
 * have, plus one minute, so the client never gives up on a call before the server's own bound ends it.
 */
object CacheExpiry {
    val expiry: Duration = ToolBuilder.maxTimeout() + 1.minutes
}
