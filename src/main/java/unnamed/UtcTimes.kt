package unnamed

import java.time.LocalDateTime

/** These epoch milliseconds, as a UTC date-time without zone. */
fun Long.toUtc(): LocalDateTime = fromEpochMillis(this)
