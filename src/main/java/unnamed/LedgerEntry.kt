package unnamed

import java.time.Instant

/**
 * One tool call under way in [InFlightToolCalls]: who made it, which tool, an optional detail
 * (the project id) and when it began. Its identity is the call's: [InFlightToolCalls.end] removes
 * this object only, so it is a plain class.
 */
class LedgerEntry(
    val kind: CallerRole,
    val toolName: String,
    val detail: String?,
    val startedAt: Instant,
)
